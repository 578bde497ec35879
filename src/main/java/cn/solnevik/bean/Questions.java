package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One question of an estimate paper as Gson reads it: id, type (0 = single choice), the standard
 * answer, the user's answers, time spent (s), collected flag and result status.
 */
public class Questions implements Parcelable {
	public int questionid;
	public int questiontype;
	public String standardanswer;
	public List<String> answers;
	public int paytime;
	public int iscollect;
	public int status;

	public Questions() {
	}

	public Questions(Parcel in) {
		questionid = in.readInt();
		questiontype = in.readInt();
		standardanswer = in.readString();
		answers = in.createStringArrayList();
		paytime = in.readInt();
		iscollect = in.readInt();
		status = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(questionid);
		dest.writeInt(questiontype);
		dest.writeString(standardanswer);
		dest.writeStringList(answers);
		dest.writeInt(paytime);
		dest.writeInt(iscollect);
		dest.writeInt(status);
	}

	public static final Parcelable.Creator<Questions> CREATOR = new Parcelable.Creator<Questions>() {
		@Override
		public Questions createFromParcel(Parcel in) {
			return new Questions(in);
		}

		@Override
		public Questions[] newArray(int size) {
			return new Questions[size];
		}
	};
}
