/*
 * Immutable list entry for one course: the constructor takes ten values in field order and the
 * getters return them unchanged.
 */
package cn.solnevik.bean;

/**
 * One course of the old course center's course list.
 */
public class CourseLiveItem {
	private String rid;
	private String NetClassId;
	private String title;
	private String TeacherDesc;
	private String ActualPrice;
	private String CourseLength;
	private String scaleimg;
	private String buyNum;
	private String limitUserCount;
	/**
	 * The only int; price, course length, buyer count and user limit are text, so counting or
	 * comparing them needs a parse first.
	 */
	private int iszhibo;

	/**
	 * Nine positional String parameters, so a swap such as rid with netClassId compiles silently
	 * and mislabels the course.
	 */
	public CourseLiveItem(String rid, String netClassId, String title, String teacherDesc, String actualPrice,
			String courseLength, String scaleimg, String buyNum, String limitUserCount, int iszhibo) {
		this.rid = rid;
		this.NetClassId = netClassId;
		this.title = title;
		this.TeacherDesc = teacherDesc;
		this.ActualPrice = actualPrice;
		this.CourseLength = courseLength;
		this.scaleimg = scaleimg;
		this.buyNum = buyNum;
		this.limitUserCount = limitUserCount;
		this.iszhibo = iszhibo;
	}

	public String getRid() {
		return rid;
	}

	public String getNetClassId() {
		return NetClassId;
	}

	public String getTitle() {
		return title;
	}

	public String getTeacherDesc() {
		return TeacherDesc;
	}

	public String getActualPrice() {
		return ActualPrice;
	}

	public String getCourseLength() {
		return CourseLength;
	}

	public String getScaleimg() {
		return scaleimg;
	}

	public String getBuyNum() {
		return buyNum;
	}

	public String getLimitUserCount() {
		return limitUserCount;
	}

	public int getIszhibo() {
		return iszhibo;
	}
}
