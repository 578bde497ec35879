package cn.solnevik.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's courses as the course screens read them with Gson.
 */
public class CourseMineLession implements Serializable {
	private static final long serialVersionUID = 1L;

	public int code;
	public DataBean data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;

		public ArrayList<ResultBean> result;

		public static class ResultBean implements Serializable {
			private static final long serialVersionUID = 1L;

			public String rid;
			public String NetClassId;
			public String title;
			public int Status;
			public int iszhibo;
			public int isStudyExpired;
			public String orderId;
			public String startDate;
			public String endDate;
			public String TimeLength;
			public String scaleimg;
			/** Screen state: the row's "hide course" button is shown. */
			public boolean isxianshi;
		}
	}
}
