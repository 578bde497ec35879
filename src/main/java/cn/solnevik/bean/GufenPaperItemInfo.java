/*
 * The state of one question on a paper, holding its position, knowledge point, question id,
 * collect flag, status and an int-keyed answer map. It exists only as a Parcel round trip, since
 * the only constructor takes a Parcel.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public class GufenPaperItemInfo implements Parcelable{
	public int index;
	public int pointid;
	public long questionid;
	public int iscollect;
	public int status;
	public SparseArray<Object> answers;

	public  int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public   int getPointid() {
		return pointid;
	}

	public void setPointid(int pointid) {
		this.pointid = pointid;
	}

	public  long getQuestionid() {
		return questionid;
	}

	public void setQuestionid(long questionid) {
		this.questionid = questionid;
	}

	public  int getIscollect() {
		return iscollect;
	}

	public void setIscollect(int iscollect) {
		this.iscollect = iscollect;
	}

	public   int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public  SparseArray<Object> getAnswers() {
		return answers;
	}

	public void setAnswers(SparseArray<Object> answers) {
		this.answers = answers;
	}

	/**
	 * The read order mirrors writeToParcel. The answer map is rebuilt with the GufenAnwser class
	 * loader so that values of that class written into it can be unparcelled. Values of other
	 * custom classes could not be found through this loader.
	 */
	public GufenPaperItemInfo(Parcel source) {
		index = source.readInt();
		pointid = source.readInt();
		questionid = source.readLong();
		iscollect = source.readInt();
		status = source.readInt();
		answers=source.readSparseArray(GufenAnwser.class.getClassLoader());
	}
	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(index);
		dest.writeInt(pointid);
		dest.writeLong(questionid);
		dest.writeInt(iscollect);
		dest.writeInt(status);
		// writeSparseArray writes each key together with its value. The values therefore have to
		// be types Parcel can write, or this call fails at runtime.
		dest.writeSparseArray(answers);
	}
	

	public static final Parcelable.Creator<GufenPaperItemInfo> CREATOR = new Parcelable.Creator<GufenPaperItemInfo>() {
		@Override
		public GufenPaperItemInfo createFromParcel(Parcel source) {
			return new GufenPaperItemInfo(source);
		}

		@Override
		public GufenPaperItemInfo[] newArray(int size) {
			return new GufenPaperItemInfo[size];
		}
	};

}
