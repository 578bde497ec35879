/*
 * Carries one point's id, question count, done count, score, paytime and a list of Questions
 * between Android components. writeToParcel and the Parcel constructor handle the same fields in
 * the same order, so a change to one needs the same change to the other.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class QuestionLists implements Parcelable {

	public QuestionLists(){
		
	}
	
	public QuestionLists(Parcel in) {
		this.pointid = in.readInt();
		this.questionnum = in.readInt();
		this.questiondone = in.readInt();
		this.pointScore = in.readDouble();
		this.paytime = in.readInt();
		// readTypedList fills an existing list, so an empty ArrayList is created first.
		this.questions = new ArrayList<Questions>();
		in.readTypedList(questions, Questions.CREATOR);
	}

	public static final Parcelable.Creator<QuestionLists> CREATOR = new Parcelable.Creator<QuestionLists>() {
		@Override
		public QuestionLists createFromParcel(Parcel in) {
			return new QuestionLists(in);
		}

		@Override
		public QuestionLists[] newArray(int size) {
			return new QuestionLists[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(pointid);
		dest.writeInt(questionnum);
		dest.writeInt(questiondone);
		dest.writeDouble(pointScore);
		dest.writeInt(paytime);
		dest.writeTypedList(questions);
	}

	public int pointid;
	public int questionnum;
	public int questiondone;
	public double pointScore;
	public int paytime;
	public List<Questions> questions;
}
