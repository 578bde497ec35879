package cn.solnevik.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the live course list as the course screens read it with Gson: code 1 with courses,
 * 0 when the page is empty; data.next is 1 while more pages follow.
 */
public class CourseLiveLession implements Serializable {
	private static final long serialVersionUID = 1L;

	public int code;
	public DataBean data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;

		public int next;
		public ArrayList<ResultBean> result;

		public static class ResultBean implements Serializable {
			private static final long serialVersionUID = 1L;

			public String rid;
			public String NetClassId;
			public String title;
			public String TeacherDesc;
			public String ActualPrice;
			public String CourseLength;
			public String TimeLength;
			public String scaleimg;
			public String buyNum;
			public String limitUserCount;
			public int iszhibo;
			public int isBuy;
			public int isRushClass;
			public int isRushOut;
			public int isSaleOut;
			/** Seconds until the sale starts / ends; the screens count them down. */
			public long saleStart;
			public long saleEnd;
			public String activeStart;
			public String startDate;
			public String endDate;
			public int Status;
			public String count;
		}
	}
}
