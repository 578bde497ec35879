/*
 * Holds one paper's result: counts, submit time, paper id, two status codes, an optional name and
 * the answers keyed by index. loadFromJson fills the fields from the "data" object of a JSON
 * reply, and the Parcelable members carry the object between Android components. writeToParcel and
 * createFromParcel must read and write the fields in exactly the same order.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupperResult implements Parcelable {
	
	private int lacknum;
	private String name;
	private long subtime;
	private long paperid;
	private int totalnum;
	private int lotteryStatus;
	private int passStatus;
	private int rightnum;
	/**
	 * Maps each answer's getIndex() to its StatisticsSheetAnswer; typed as Object so it can go
	 * through Parcel.writeSparseArray.
	 */
	private SparseArray<Object> answer;

	public long getPaperid() {
		return paperid;
	}

	public void setPaperid(long paperid) {
		this.paperid = paperid;
	}

	public int getLacknum() {
		return lacknum;
	}

	public void setLacknum(int lacknum) {
		this.lacknum = lacknum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getSubtime() {
		return subtime;
	}

	public void setSubtime(long subtime) {
		this.subtime = subtime;
	}

	public int getTotalnum() {
		return totalnum;
	}

	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}

	public int getLotteryStatus() {
		return lotteryStatus;
	}

	public void setLotteryStatus(int lotteryStatus) {
		this.lotteryStatus = lotteryStatus;
	}

	public int getPassStatus() {
		return passStatus;
	}

	public void setPassStatus(int passStatus) {
		this.passStatus = passStatus;
	}

	public int getRightnum() {
		return rightnum;
	}

	public void setRightnum(int rightnum) {
		this.rightnum = rightnum;
	}

	public SparseArray<Object> getAnswer() {
		return answer;
	}

	public void setAnswer(SparseArray<Object> answer) {
		this.answer = answer;
	}

	/**
	 * Returns true only when every required key is present with the right type. Fields are set one
	 * at a time, so a failure partway keeps the values already set, while answer keeps its old
	 * value. A missing "name" also keeps the old name.
	 */
	public boolean loadFromJson(JSONObject json) {
		boolean loaded = false;
		try {
			JSONObject jsonData = json.getJSONObject("data");
			setRightnum(jsonData.getInt("rightnum"));
			setSubtime(jsonData.getLong("subtime"));
			setPaperid(jsonData.getLong("paperid"));
			setTotalnum(jsonData.getInt("totalnum"));
			setLotteryStatus(jsonData.getInt("lotteryStatus"));
			setPassStatus(jsonData.getInt("passStatus"));
			setLacknum(jsonData.getInt("lacknum"));
			if (jsonData.has("name")){
				setName(jsonData.getString("name"));
			}
			JSONArray anwserArr = jsonData.getJSONArray("answers");
			SparseArray<Object> arrAnswers = new SparseArray<Object>();
			for (int i = 0; i < anwserArr.length(); i++) {
				// Every element must be a JSON object. Any other value throws a JSONException,
				// which the catch below handles.
				JSONObject jsonAnwser = anwserArr.getJSONObject(i);
				StatisticsSheetAnswer ans = new StatisticsSheetAnswer();
				// Answers whose own load fails are dropped silently, and a repeated index keeps
				// only the later answer: indices 3, 3, 5 give two entries.
				if (ans.loadFromJson(jsonAnwser)) {
					arrAnswers.put(ans.getIndex(), ans);
				}
			}
			setAnswer(arrAnswers);
			loaded = true;
		} catch (JSONException e) {
			loaded = false;
		}
		return loaded;
	}

	// Parcelable
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the wire format; createFromParcel reads the same sequence, so any change
		// must be made in both places.
		dest.writeLong(subtime);
		dest.writeLong(paperid);
		dest.writeInt(rightnum);
		dest.writeInt(totalnum);
		dest.writeInt(lotteryStatus);
		dest.writeInt(passStatus);
		dest.writeString(name);
		dest.writeInt(lacknum);
		// Each value is written with Parcel.writeValue, so every answer must be a type the Parcel
		// can write.
		dest.writeSparseArray(answer);
	}

	public static final Parcelable.Creator<SupperResult> CREATOR = new Parcelable.Creator<SupperResult>() {
		public SupperResult createFromParcel(Parcel source) {
			SupperResult result = new SupperResult();
			result.subtime = source.readLong();
			result.paperid = source.readLong();
			result.rightnum = source.readInt();
			result.totalnum = source.readInt();
			result.lotteryStatus = source.readInt();
			result.passStatus = source.readInt();
			result.name = source.readString();
			result.lacknum = source.readInt();
			// StatisticsSheetAnswer's class loader is needed so Parcelable answer values can be
			// rebuilt from the parcel.
			result.answer = source
					.readSparseArray(StatisticsSheetAnswer.class
							.getClassLoader());
			return result;
		}

		public SupperResult[] newArray(int size) {
			return new SupperResult[size];
		}
	};
}
