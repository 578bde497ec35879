/*
 * A mock-exam paper in progress: ids, mode, time used, progress counts and its question list, sent
 * between components as a Parcel. The Parcel constructor and writeToParcel handle the same fields
 * in the same order. The no-arg constructor leaves the list null for the caller to fill.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GufenPaper implements Parcelable {
	public long paperid;
	public int pastpaperid;
	public int papermode;/* 考试模式 */
	public int timeused;
	public int totalDoneNum;
	public int totalQuestionNum;
	public String questionIds;
	public List<QuestionLists> questionlist;

	/**
	 * questionIds is written before the two counts and totalQuestionNum before totalDoneNum, which
	 * is not the declaration order, so the reads must follow the writes. A fresh ArrayList is
	 * always created and then filled by readList.
	 */
	public GufenPaper(Parcel p) {// 读出数据
		paperid = p.readLong();
		pastpaperid = p.readInt();
		papermode = p.readInt();
		timeused = p.readInt();
		questionIds = p.readString();
		totalQuestionNum = p.readInt();
		totalDoneNum = p.readInt();
		questionlist = new ArrayList<QuestionLists>();
		p.readList(questionlist, QuestionLists.class.getClassLoader());
	}

	public GufenPaper() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {// 存入数据
		dest.writeLong(paperid);
		dest.writeInt(pastpaperid);
		dest.writeInt(papermode);
		dest.writeInt(timeused);
		dest.writeString(questionIds);
		dest.writeInt(totalQuestionNum);
		dest.writeInt(totalDoneNum);
		// writeList stores each element with its type, which is why the reader passes the
		// QuestionLists class loader.
		dest.writeList(questionlist);
	}

	public static final Parcelable.Creator<GufenPaper> CREATOR = new Parcelable.Creator<GufenPaper>() {
		@Override
		public GufenPaper createFromParcel(Parcel in) {
			return new GufenPaper(in);
		}

		@Override
		public GufenPaper[] newArray(int size) {
			return new GufenPaper[size];
		}
	};

}
