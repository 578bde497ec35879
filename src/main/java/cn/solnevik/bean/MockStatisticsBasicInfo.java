/*
 * Holds one mock-exam result summary (title, paper name, score, accuracy, counts and timings) that
 * loadFromJson fills from a JSON object and that Android components pass to each other as a
 * Parcelable. loadFromJson and the setters write the same private fields. writeToParcel and
 * CREATOR.createFromParcel must stay in step, writing and reading the eleven fields in one fixed
 * order.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class MockStatisticsBasicInfo implements Parcelable {

	/**
	 * Text fields are kept as strings exactly as received, so score and accuracy are never parsed
	 * into numbers here.
	 */
	private String title;
	private String score;
	private String papername;
	private String createtime;
	private String accuracy;
	private int totalnum;
	private int rightnum;
	private int wrongnum;
	private int undonum;
	private int paytime;
	private int speednum;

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

	public int getPaytime() {
		return paytime;
	}

	public void setPaytime(int paytime) {
		this.paytime = paytime;
	}

	public int getSpeednum() {
		return speednum;
	}

	public void setSpeednum(int speednum) {
		this.speednum = speednum;
	}

	public String getCreateTime() {
		return createtime;
	}

	public void setCreateTime(String time) {
		createtime = time;
	}

	/**
	 * Copies each key that is present into its field; an absent key leaves the current value
	 * untouched, so an object reused across calls can mix old and new data. Returns true once
	 * every present key has been read. A value that can't be read as the asked type throws
	 * JSONException, which stops the sequence partway, leaves the earlier fields already set, and
	 * yields false.
	 */
	public boolean loadFromJson(JSONObject json) {
		boolean bRes = false;
		try {
			if (json.has("title"))
				setTitle(json.getString("title"));
			if (json.has("papername"))
				setPapername(json.getString("papername"));
			if (json.has("score"))
				setScore(json.getString("score"));
			if (json.has("paytime"))
				setPaytime(json.getInt("paytime"));
			if (json.has("accuracy")) {
				setAccuracy(json.getString("accuracy"));
			}
			if (json.has("speednum")) {
				setSpeednum(json.getInt("speednum"));
			}
			if (json.has("totalnum")) {
				setTotalnum(json.getInt("totalnum"));
				
			}
			if (json.has("rightnum")) {
				setRightnum(json.getInt("rightnum"));
			}
			if (json.has("wrongnum")) {
				setWrongnum(json.getInt("wrongnum"));
			}
			if (json.has("undonum")) {
				setUndonum(json.getInt("undonum"));
			}
			if (json.has("createtime")){
				setCreateTime(json.getString("createtime"));
			}
			bRes = true;
		} catch (JSONException e) {

		}

		return bRes;
	}

	/**
	 * Rebuilds an instance by reading strings and ints in exactly the order writeToParcel wrote
	 * them: title, papername, score, the six counts, then accuracy and createtime. Reordering
	 * either side shifts every later field.
	 */
	public static final Parcelable.Creator<MockStatisticsBasicInfo> CREATOR = new Parcelable.Creator<MockStatisticsBasicInfo>() {

		@Override
		public MockStatisticsBasicInfo createFromParcel(Parcel source) {
			MockStatisticsBasicInfo info = new MockStatisticsBasicInfo();
			info.title = source.readString();
			info.papername = source.readString();
			info.score = source.readString();
			info.totalnum = source.readInt();
			info.rightnum = source.readInt();
			info.wrongnum = source.readInt();
			info.undonum = source.readInt();
			info.paytime = source.readInt();
			info.speednum = source.readInt();
			info.accuracy = source.readString();
			info.createtime = source.readString();
			return info;
		}

		@Override
		public MockStatisticsBasicInfo[] newArray(int size) {
			return new MockStatisticsBasicInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(papername);
		dest.writeString(score);
		dest.writeInt(totalnum);
		dest.writeInt(rightnum);
		dest.writeInt(wrongnum);
		dest.writeInt(undonum);
		dest.writeInt(paytime);
		dest.writeInt(speednum);
		dest.writeString(accuracy);
		dest.writeString(createtime);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getWrongnum() {
		return wrongnum;
	}

	public void setWrongnum(int wrongnum) {
		this.wrongnum = wrongnum;
	}

	public int getUndonum() {
		return undonum;
	}

	public void setUndonum(int undonum) {
		this.undonum = undonum;
	}

	public String getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
	}

	public String getPapername() {
		return papername;
	}

	public void setPapername(String papername) {
		this.papername = papername;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
