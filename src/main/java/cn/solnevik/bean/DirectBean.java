package cn.solnevik.bean;

/**
 * Join data of a live class: gensee domain, join code and password, the name to join with, and
 * the web page that shows the class.
 */
public class DirectBean {
	public String domainName;
	public String JoinCode;
	public String JoinPassword;
	public String nickName;
	public String videourl;
}
