/*
 * Serializable lesson record with two constructors that fill different fields: the live one sets
 * times, status, id and roomNo, the recorded one sets timeLength, and whatever a constructor skips
 * stays null. courseNum, offlineflag and offline_play_path are set later through their setters.
 */
package cn.solnevik.bean;

import java.io.Serializable;

/**
 * One lesson of a course: a live lesson (style "直播", status "1" = on now) or a recorded one
 * (style "录播"), with the gensee room data (domain, join code, password) and, once cached, the
 * offline flag and play path.
 */
public class RecordDetailInfo implements Serializable {
	/**
	 * Part of the serialized form; changing it makes copies written under the old value
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String BeginTime;
	private String EndTime;
	private String JoinCode;
	private String JoinPassword;
	private String NetClassId;
	private String status;
	private String title;
	private String domainName;
	private String id;
	private String roomNo;
	private String webUrl;
	private String style;
	private String timeLength;
	/**
	 * Neither constructor sets it, so it reads 0, not a valid 1-based number, until setCourseNum
	 * runs.
	 */
	private int courseNum;
	private String offlineflag;
	private String offline_play_path;

	/** A live lesson. */
	public RecordDetailInfo(String beginTime, String endTime, String joinCode, String joinPassword,
			String netClassId, String status, String title, String domainName, String id, String roomNo,
			String webUrl, String style) {
		this.BeginTime = beginTime;
		this.EndTime = endTime;
		this.JoinCode = joinCode;
		this.JoinPassword = joinPassword;
		this.NetClassId = netClassId;
		// Kept as text, so a check against "1" needs equals rather than ==.
		this.status = status;
		this.title = title;
		this.domainName = domainName;
		this.id = id;
		this.roomNo = roomNo;
		this.webUrl = webUrl;
		this.style = style;
	}

	/** A recorded lesson. */
	public RecordDetailInfo(String netClassId, String title, String joinPassword, String timeLength,
			String domainName, String webUrl, String joinCode, String style) {
		// Leaves BeginTime, EndTime, status, id and roomNo null, so getBeginTime, getEndTime,
		// getStatus and getId return null for a recorded lesson.
		this.NetClassId = netClassId;
		this.title = title;
		this.JoinPassword = joinPassword;
		this.timeLength = timeLength;
		this.domainName = domainName;
		this.webUrl = webUrl;
		this.JoinCode = joinCode;
		this.style = style;
	}

	public String getBeginTime() {
		return BeginTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public String getJoinCode() {
		return JoinCode;
	}

	public String getJoinPassword() {
		return JoinPassword;
	}

	public String getNetClassId() {
		return NetClassId;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getDomainName() {
		return domainName;
	}

	public String getId() {
		return id;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public String getStyle() {
		return style;
	}

	/**
	 * Null for a live lesson, since only the recorded constructor sets it.
	 */
	public String getTimeLength() {
		return timeLength;
	}

	/** Number of the lesson in its course (1-based). */
	public int getCourseNum() {
		return courseNum;
	}

	public void setCourseNum(int courseNum) {
		this.courseNum = courseNum;
	}

	public String getOfflineflag() {
		return offlineflag;
	}

	public void setOfflineflag(String offlineflag) {
		this.offlineflag = offlineflag;
	}

	public String getOffline_play_path() {
		return offline_play_path;
	}

	public void setOffline_play_path(String offline_play_path) {
		this.offline_play_path = offline_play_path;
	}
}
