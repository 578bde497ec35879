/*
 * Describes one past paper with its ids, name, duration, question total, difficulty and status.
 * loadFromJson fills it from a server JSON object, and the Parcelable methods copy all seven
 * fields between components. The parcel order differs from the declaration order, so the write
 * side and the read side must be kept in step by hand.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class RealQuestionTest implements Parcelable {
	private int pastpaperid;// 真题id
	/**
	 * The paper id is a long, read with getLong and parcelled with writeLong, while the past-paper
	 * id is an int.
	 */
	private long paperid;// 试卷id
	private String papername;// 试卷名称
	private int totaltime;// 试卷时长
	private int totalquestion;// 试卷题目总数
	private int difficulty;// 难度系数
	private int status;// 状态

	/*************************************************************
	 * 设置试卷真题id
	 * 
	 * @param int
	 *            id
	 **************************************************************
	 */
	public void setPastId(int id) {
		pastpaperid = id;
	}

	/***********************************************************
	 * 获取试卷真题id
	 * 
	 * @return 试卷id
	 ***********************************************************
	 */
	public int getPastId() {
		return pastpaperid;
	}

	/*************************************************************
	 * 设置试卷id
	 * 
	 * @param int
	 *            id
	 **************************************************************
	 */
	public void setId(long id) {
		paperid = id;
	}

	/***********************************************************
	 * 获取试卷id
	 * 
	 * @return 试卷id
	 ***********************************************************
	 */
	public long getId() {
		return paperid;
	}

	/********************************************************
	 * 设置试卷名称
	 * 
	 * @param string
	 * 
	 *******************************************************
	 */
	public void setPaperName(String title) {
		papername = title;
	}

	/***********************************************************
	 * 获取试卷名称
	 * 
	 * @return 返回String型的试卷名称
	 ***********************************************************
	 */
	public String getPaperName() {
		return papername;
	}

	/*************************************************************
	 * 设置试卷时间
	 * 
	 * @param int
	 *            time
	 **************************************************************
	 */
	public void setTime(int time) {
		totaltime = time;
	}

	/***********************************************************
	 * 获取试卷时间
	 * 
	 * @return 返回int 型的试卷时长
	 ***********************************************************
	 */
	public int getTime() {
		return totaltime;
	}

	/*************************************************************
	 * 设置试卷中的总题目数
	 * 
	 * @param int
	 *            totalnum
	 **************************************************************
	 */
	public void setTotalnum(int totalnum) {
		totalquestion = totalnum;
	}

	/***********************************************************
	 * 获取试卷中题目总数
	 * 
	 * @return 返回int型，试卷中题目数量
	 ***********************************************************
	 */
	public int getTotalnum() {
		return totalquestion;
	}

	/*************************************************************
	 * 设置难度系数
	 * 
	 * @param int
	 *            ratio
	 **************************************************************
	 */
	public void setDifficulty(int ratio) {
		difficulty = ratio;
	}

	/***********************************************************
	 * 获取难度系数
	 * 
	 * @return 返回int型，试卷难度系数
	 ***********************************************************
	 */
	public int getDifficulty() {
		return difficulty;
	}

	/*************************************************************
	 * 设置试卷状态
	 * 
	 * @param int
	 *            status
	 **************************************************************
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/***********************************************************
	 * 获取试卷状态
	 * 
	 * @return 返回int型，试卷状态
	 ***********************************************************
	 */
	public int getStatus() {
		return status;
	}

	/**************************************************************
	 * 从json数据装载试卷信息
	 * 
	 * @param json
	 *            json：服务器返回的json 数据
	 * @return 返回true 当前数据成功的装进题目对象， 返回false 则代表失败
	 ************************************************************** 
	 */
	public boolean loadFromJson(JSONObject json) {
		// Becomes true only after every required key has been read. Fields set before a failing
		// key keep their new values.
		boolean result = false;
		try {
			// pastpaperid, papername, totaltime and totalquestion are required. A missing key, or
			// one of the wrong type, throws and the method returns false.
			setPastId(json.getInt("pastpaperid"));
			// paperid, difficulty and status are optional. When absent they keep their previous
			// values, which are 0 on a fresh object.
			if (json.has("paperid"))
				setId(json.getLong("paperid"));
			setPaperName(json.getString("papername"));
			setTime(json.getInt("totaltime"));
			setTotalnum(json.getInt("totalquestion"));
			if (json.has("difficulty"))
				setDifficulty(json.getInt("difficulty"));
			if (json.has("status"))
				setStatus(json.getInt("status"));
			result = true;
		} catch (JSONException e) {
		}
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes pastpaperid, papername, totaltime, totalquestion, difficulty, paperid and then
		// status, so paperid comes sixth, not second as in the field list.
		dest.writeInt(pastpaperid);
		dest.writeString(papername);
		dest.writeInt(totaltime);
		dest.writeInt(totalquestion);
		dest.writeInt(difficulty);
		dest.writeLong(paperid);
		dest.writeInt(status);
	}

	public static final Parcelable.Creator<RealQuestionTest> CREATOR = new Parcelable.Creator<RealQuestionTest>() {
		@Override
		public RealQuestionTest createFromParcel(Parcel source) {
			// Reads the same seven values in the same order as writeToParcel, so paperid is read
			// with readLong after difficulty. Any mismatch in order shifts every later field.
			RealQuestionTest info = new RealQuestionTest();
			info.pastpaperid = source.readInt();
			info.papername = source.readString();
			info.totaltime = source.readInt();
			info.totalquestion = source.readInt();
			info.difficulty = source.readInt();
			info.paperid = source.readLong();
			info.status = source.readInt();
			return info;
		}

		@Override
		public RealQuestionTest[] newArray(int size) {
			return new RealQuestionTest[size];
		}
	};
}
