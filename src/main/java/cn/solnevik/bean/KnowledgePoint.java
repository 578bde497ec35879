/*
 * Parcelable value for one knowledge point: writeToParcel writes id, name and finish, and CREATOR
 * rebuilds an instance through the private Parcel constructor.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A knowledge point of the daily training with the number of questions done today.
 */
public class KnowledgePoint implements Parcelable {
	private int id;
	private String name;
	private int finish;

	public KnowledgePoint(int id, String name, int finish) {
		this.id = id;
		this.name = name;
		this.finish = finish;
	}

	/**
	 * Must read in writeToParcel's order; a field added to one method but not the other shifts
	 * every later value.
	 */
	private KnowledgePoint(Parcel in) {
		id = in.readInt();
		name = in.readString();
		finish = in.readInt();
	}

	public int getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getFinish() {
		return finish;
	}

	@Override
	public int describeContents() {
		// 0: no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeInt(finish);
	}

	public static final Parcelable.Creator<KnowledgePoint> CREATOR = new Parcelable.Creator<KnowledgePoint>() {
		@Override
		public KnowledgePoint createFromParcel(Parcel in) {
			return new KnowledgePoint(in);
		}

		@Override
		public KnowledgePoint[] newArray(int size) {
			return new KnowledgePoint[size];
		}
	};
}
