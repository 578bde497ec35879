/*
 * Per-knowledge-point results of a mock exam, holding error rate, counts, score and the point's
 * questions, carried inside GufenReport's typed list.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GufenPoint implements Parcelable{
	public double errorScore;/* 知识点错误率 */
	public int pointid;/* 知识点id */
	public int questiondone;/* 知识点完成数 */
	public int questionnum; /* 知识点题目总数 */
	public int questionright;/* 正确数 */
	public List<Questions> questions;/* 知识点题目 */
	public double score;/* 分数 */
	
	/**
	 * Reads the three counts, then the typed question list, then the score, the same sequence
	 * writeToParcel uses.
	 */
	public GufenPoint(Parcel p) {// 读出数据
		errorScore = p.readDouble();
		pointid = p.readInt();
		questiondone = p.readInt();
		questionnum = p.readInt();
		questionright = p.readInt();
		questions= new ArrayList<Questions>();
		// readTypedList pairs with writeTypedList and needs Questions.CREATOR, so every element
		// must be a Questions. The list is always non-null after reading, even when it is empty.
		p.readTypedList(questions, Questions.CREATOR);
		score = p.readDouble();
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(errorScore);
		dest.writeInt(pointid);
		dest.writeInt(questiondone);
		dest.writeInt(questionnum);
		dest.writeInt(questionright);
		dest.writeTypedList(questions);
		dest.writeDouble(score);
	}
	public static final Parcelable.Creator<GufenPoint> CREATOR = new Parcelable.Creator<GufenPoint>() {
		@Override
		public GufenPoint createFromParcel(Parcel in) {
			return new GufenPoint(in);
		}
		@Override
		public GufenPoint[] newArray(int size) {
			return new GufenPoint[size];
		}
	};

}
