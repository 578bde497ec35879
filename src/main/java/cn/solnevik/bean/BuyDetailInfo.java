/*
 * Serializable value object for one course: the constructor takes all seventeen values at once and
 * the getters hand them back unchanged, with no setters to alter them afterwards.
 */
package cn.solnevik.bean;

import java.io.Serializable;

/**
 * Details of one course (class): ids, title, teacher, subject, dates, picture and the
 * description page. Status 1 means the live class is on now.
 */
public class BuyDetailInfo implements Serializable {
	/**
	 * Part of the serialized form; changing it makes instances written under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String NetClassId;
	private String ClassNo;
	private String limitUserCount;
	private String title;
	/**
	 * The only int field; prices, counts, dates and the time length are all kept as text, so any
	 * arithmetic or date comparison needs a parse by the caller.
	 */
	private int status;
	private String TeacherDesc;
	private String SubjectName;
	private String TimeLength;
	private String TypeName;
	private String scaleimg;
	private String startDate;
	private String endDate;
	private String descriptions;
	private String descriptionsType;
	private String rid;
	private String ActualPrice;
	private String liveContent;

	/**
	 * Sixteen positional String parameters around one int, so swapping two neighbours such as
	 * startDate and endDate compiles silently and exchanges the values.
	 */
	public BuyDetailInfo(String netClassId, String classNo, String limitUserCount, String title, int status,
			String teacherDesc, String subjectName, String timeLength, String typeName, String scaleimg,
			String startDate, String endDate, String descriptions, String descriptionsType, String rid,
			String actualPrice, String liveContent) {
		this.NetClassId = netClassId;
		this.ClassNo = classNo;
		this.limitUserCount = limitUserCount;
		this.title = title;
		this.status = status;
		this.TeacherDesc = teacherDesc;
		this.SubjectName = subjectName;
		this.TimeLength = timeLength;
		this.TypeName = typeName;
		this.scaleimg = scaleimg;
		this.startDate = startDate;
		this.endDate = endDate;
		this.descriptions = descriptions;
		this.descriptionsType = descriptionsType;
		this.rid = rid;
		this.ActualPrice = actualPrice;
		this.liveContent = liveContent;
	}

	public String getNetClassId() {
		return NetClassId;
	}

	public String getLimitUserCount() {
		return limitUserCount;
	}

	public String getTitle() {
		return title;
	}

	public int getStatus() {
		return status;
	}

	public String getTeacherDesc() {
		return TeacherDesc;
	}

	public String getSubjectName() {
		return SubjectName;
	}

	public String getTimeLength() {
		return TimeLength;
	}

	public String getTypeName() {
		return TypeName;
	}

	public String getScaleimg() {
		return scaleimg;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getDescriptions() {
		return descriptions;
	}

	public String getRid() {
		return rid;
	}

	public String getActualPrice() {
		return ActualPrice;
	}

	public String getLiveContent() {
		return liveContent;
	}
}
