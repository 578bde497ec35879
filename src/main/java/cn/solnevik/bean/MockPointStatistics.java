/*
 * Statistics for one knowledge point of a mock exam. loadFromJson fills id, counts, accuracy and
 * an optional change rate. Time spent, mastery level and the per-question answer map must be set
 * through setters. All eight fields travel through a Parcel in a fixed order, with the answer map
 * rebuilt using the StatisticsSheetAnswer class loader.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全真模拟考试成绩的某个知识点统计信息
 */
public class MockPointStatistics implements Parcelable {
	/**
	 * Fills a new instance field by field in the same order writeToParcel writes: totalnum,
	 * rightnum, paytime, accuracy, pid, changerate, masterdegree, answer.
	 */
	public static final Parcelable.Creator<MockPointStatistics> CREATOR = new Parcelable.Creator<MockPointStatistics>() {
		@Override
		public MockPointStatistics createFromParcel(Parcel source) {
			MockPointStatistics info = new MockPointStatistics();
			info.totalnum = source.readInt();
			info.rightnum = source.readInt();
			info.paytime = source.readInt();
			info.accuracy = source.readString();
			info.pid = source.readInt();
			info.changerate = source.readString();
			info.masterdegree = source.readInt();
			// The class loader lets answer values of StatisticsSheetAnswer type be recreated.
			// Values of other custom classes placed in the map would not be found this way.
			info.answer = source.readSparseArray(StatisticsSheetAnswer.class
					.getClassLoader());
			return info;
		}

		@Override
		public MockPointStatistics[] newArray(int size) {
			return new MockPointStatistics[size];
		}
	};

	/**
	 * 知识点总共题目数
	 */
	private int totalnum;
	/**
	 * 知识点答对数
	 */
	private int rightnum;
	/**
	 * 准确率
	 */
	private String accuracy;
	/**
	 * 知识点作答时间，单位为秒
	 */
	private int paytime;
	/**
	 * 知识点id
	 */
	private int pid;
	/**
	 * 变化率
	 */
	private String changerate;
	/**
	 * 掌握程度
	 */
	private int masterdegree;

	/**
	 * An int-keyed map of answers. No method in this class fills it, so it stays null unless
	 * setAnswer is called.
	 */
	private SparseArray<Object> answer;

	public int getTotalnum() {
		return totalnum;
	}

	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}

	public int getRightnum() {
		return rightnum;
	}

	public void setRightnum(int rightnum) {
		this.rightnum = rightnum;
	}

	public String getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
	}

	public int getPaytime() {
		return paytime;
	}

	public void setPaytime(int paytime) {
		this.paytime = paytime;
	}

	public int getPID() {
		return pid;
	}

	public void setPID(int pid) {
		this.pid = pid;
	}

	public String getChangerate() {
		return changerate;
	}

	public void setChangerate(String changerate) {
		this.changerate = changerate;
	}

	public void setMasterDegree(int degree) {
		this.masterdegree = degree;
	}

	public int getMasterDegree() {
		return this.masterdegree;
	}

	public void setAnswer(SparseArray<Object> answer) {
		this.answer = answer;
	}

	public SparseArray<Object> getAnswer() {
		return this.answer;
	}

	/**
	 * The JSON key "id" goes into pid. "changerate" may be absent, in which case the previous
	 * value stays. paytime, masterdegree and answer are not read here. A missing required key
	 * stops parsing after the earlier setters have already run, and false is returned.
	 */
	public boolean loadFromJson(JSONObject json) {
		boolean result = false;
		try {
			this.setPID(json.getInt("id"));
			this.setTotalnum(json.getInt("totalnum"));
			this.setRightnum(json.getInt("rightnum"));
			this.setAccuracy(json.getString("accuracy"));
			if (json.has("changerate")) {
				this.setChangerate(json.getString("changerate"));
			}
			result = true;
		} catch (JSONException e) {

		}
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Each write has to match the read at the same position in CREATOR, both in type and in order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(totalnum);
		dest.writeInt(rightnum);
		dest.writeInt(paytime);
		dest.writeString(accuracy);
		dest.writeInt(pid);
		dest.writeString(changerate);
		dest.writeInt(masterdegree);
		dest.writeSparseArray(answer);
	}
}
