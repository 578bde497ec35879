/*
 * Immutable record of one owned course, filled by a single constructor call and then only read
 * through its getters.
 */
package cn.solnevik.bean;

/**
 * One course the user owns, in the old course center.
 */
public class CourseMineItem {
	private String rid;
	private String NetClassId;
	private String title;
	/**
	 * Status and iszhibo are the only ints; dates and TimeLength stay as text for the caller to
	 * parse or show.
	 */
	private int Status;
	private int iszhibo;
	private String startDate;
	private String endDate;
	private String TimeLength;
	private String scaleimg;

	/**
	 * status comes before iszhibo, both int, so swapping those two arguments compiles without
	 * error.
	 */
	public CourseMineItem(String rid, String netClassId, String title, int status, int iszhibo, String startDate,
			String endDate, String timeLength, String scaleimg) {
		this.rid = rid;
		this.NetClassId = netClassId;
		this.title = title;
		this.Status = status;
		this.iszhibo = iszhibo;
		this.startDate = startDate;
		this.endDate = endDate;
		this.TimeLength = timeLength;
		this.scaleimg = scaleimg;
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

	public int getStatus() {
		return Status;
	}

	public int getIszhibo() {
		return iszhibo;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getTimeLength() {
		return TimeLength;
	}

	public String getScaleimg() {
		return scaleimg;
	}
}
