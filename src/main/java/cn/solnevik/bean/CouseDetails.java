/*
 * Filled by reflection rather than by code: the outer class and both nested beans declare no
 * constructors, and Gson sets their private fields from JSON keys spelled exactly as the field
 * names.
 */
package cn.solnevik.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Sale details of one course (price, limits, buyers) and its teachers' pictures, read with Gson.
 */
public class CouseDetails implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The name, spelling included, is the JSON key Gson matches; renaming the field leaves it null
	 * after parsing.
	 */
	private TeacherInformatioinBean teacher_informatioin;
	private List<TeacherImageBean> teacher_image;

	public TeacherInformatioinBean getTeacher_informatioin() {
		return teacher_informatioin;
	}

	public List<TeacherImageBean> getTeacher_image() {
		return teacher_image;
	}

	public static class TeacherInformatioinBean implements Serializable {
		private static final long serialVersionUID = 1L;

		private String rid;
		private String title;
		/**
		 * An int here, while the other course beans keep the price as a String.
		 */
		private int ActualPrice;
		private int isBuy;
		/** Sale state 1..8 as the detail screen shows it. */
		private int limitStatus;
		private int limitTimes;
		private String limitUserCount;
		private String total;
		private String startTime;
		private String TimeLength;

		public String getRid() {
			return rid;
		}

		public String getTitle() {
			return title;
		}

		public int getActualPrice() {
			return ActualPrice;
		}

		public int getIsBuy() {
			return isBuy;
		}

		public int getLimitStatus() {
			return limitStatus;
		}

		public int getLimitTimes() {
			return limitTimes;
		}

		/**
		 * The only setter here, letting limitTimes change after parsing while the other values
		 * stay as read.
		 */
		public void setLimitTimes(int limitTimes) {
			this.limitTimes = limitTimes;
		}

		public String getLimitUserCount() {
			return limitUserCount;
		}

		public String getTotal() {
			return total;
		}

		public String getStartTime() {
			return startTime;
		}

		public String getTimeLength() {
			return TimeLength;
		}
	}

	/**
	 * Static, so Gson can create it without an outer CouseDetails instance.
	 */
	public static class TeacherImageBean implements Serializable {
		private static final long serialVersionUID = 1L;

		private String photo_url;
		private String TeacherName;

		public String getPhoto_url() {
			return photo_url;
		}

		public String getTeacherName() {
			return TeacherName;
		}
	}
}
