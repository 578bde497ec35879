package cn.solnevik.bean;

/**
 * Reply to hiding a course from the user's list: code "1" = hidden, otherwise msg says why not.
 */
public class CourseMineDiss {
	public String code;
	public String msg;
}
