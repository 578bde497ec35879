/*
 * The full report of a mock exam, holding times, scores, counts, region and a nested list of
 * per-point results. It crosses component boundaries as a Parcel. The constructor and
 * writeToParcel process the same fourteen fields in the same order, and the nested GufenPoint list
 * is handled as a typed list.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 估分全真模拟测报告。需要实现parcelable
 * 
 */
public class GufenReport implements Parcelable {
	/**
	 * 生成报告时间
	 */
	public String createtime;
	/**
	 * 最大分数
	 */
	public double maxScore;
	/**
	 * 此次考试paperid
	 */
	public long paperid;
	/**
	 * 试卷名称
	 */
	public String papername;
	/**
	 * 试卷id
	 */
	public int pastpaperid;
	/**
	 * 用了考试时间。单位为秒
	 */
	public int paytime;
	/**
	 * 考试参加人数
	 */
	public int personCount;
	/**
	 * 正确数
	 */
	public int rightnum;
	/**
	 * 考试分数
	 */
	public double score;
	/**
	 * 总分
	 */
	public double totalScore;
	/**
	 * 总题目数
	 */
	public int totalnum;
	/**
	 * 每个知识点的错误率
	 */
	public List<GufenPoint> pointScore;
	public String area;
	/**
	 * 总时间，单位为秒
	 */
	public int totaltime;
	
	/**
	 * Every field is read in the order writeToParcel writes it. The typed list of points sits
	 * between totalnum and area, so its length prefix and elements must be consumed before area
	 * can be read.
	 */
	public GufenReport(Parcel in) {// 读出数据
		createtime = in.readString();
		maxScore = in.readDouble();
		paperid = in.readLong();
		papername = in.readString();
		pastpaperid = in.readInt();
		paytime = in.readInt();
		personCount = in.readInt();
		rightnum = in.readInt();
		score = in.readDouble();
		totalScore = in.readDouble();
		totalnum = in.readInt();
		pointScore = new ArrayList<GufenPoint>();
		// pointScore is always a new ArrayList and is filled through GufenPoint.CREATOR, so each
		// element must be a GufenPoint.
		in.readTypedList(pointScore, GufenPoint.CREATOR);
		area = in.readString();
		totaltime = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) { // 存入数据
		dest.writeString(createtime);
		dest.writeDouble(maxScore);
		dest.writeLong(paperid);
		dest.writeString(papername);
		dest.writeInt(pastpaperid);
		dest.writeInt(paytime);
		dest.writeInt(personCount);
		dest.writeInt(rightnum);
		dest.writeDouble(score);
		dest.writeDouble(totalScore);
		dest.writeInt(totalnum);
		dest.writeTypedList(pointScore);
		// area and totaltime come after the list. A change to the list's contents does not affect
		// their position, because the typed list records its own length.
		dest.writeString(area);
		dest.writeInt(totaltime);
	}

	public static final Parcelable.Creator<GufenReport> CREATOR = new Parcelable.Creator<GufenReport>() {
		@Override
		public GufenReport createFromParcel(Parcel in) {
			return new GufenReport(in);
		}

		@Override
		public GufenReport[] newArray(int size) {
			return new GufenReport[size];
		}
	};

}
