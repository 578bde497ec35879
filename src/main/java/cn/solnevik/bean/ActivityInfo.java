/*
 * Immutable holder for one activity entry: the constructor sets all six fields once and the
 * getters only read them back, so a changed entry means a new instance.
 */
package cn.solnevik.bean;

/**
 * One entry of the activity list (super league and estimate activities).
 */
public class ActivityInfo {
	private int id;
	private String title;
	private int status;
	private String auditionTime;
	private int auditionStatus;
	private String url;

	/**
	 * No argument is checked; a null title or url is stored and returned as it is.
	 */
	public ActivityInfo(int id, String title, int status, String auditionTime, int auditionStatus, String url) {
		this.id = id;
		this.title = title;
		this.status = status;
		this.auditionTime = auditionTime;
		this.auditionStatus = auditionStatus;
		this.url = url;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getStatus() {
		return status;
	}

	public String getAuditionTime() {
		return auditionTime;
	}

	public int getAuditionStatus() {
		return auditionStatus;
	}

	public String getUrl() {
		return url;
	}
}
