/*
 * Carries the days left before an exam and the region. It is filled from JSON by loadFromJson and
 * passed between components as a Parcel, written as day then province.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 距离考试天数及考试地区
 */
public class EstimatePredict implements Parcelable {
	/**
	 * Builds the instance through the implicit no-arg constructor and then assigns the private
	 * fields directly. It reads day before province to match writeToParcel.
	 */
	public static final Creator<EstimatePredict> CREATOR = new Creator<EstimatePredict>() {
		@Override
		public EstimatePredict createFromParcel(Parcel source) {
			EstimatePredict info = new EstimatePredict();
			info.day = source.readInt();
			info.province = source.readString();
			return info;
		}

		@Override
		public EstimatePredict[] newArray(int size) {
			return new EstimatePredict[size];
		}
	};
	/**
	 * 距离考试时间
	 */
	private int day;
	/**
	 * 地区
	 */
	private String province;

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Both keys are optional. A missing key leaves that field as it was and still returns true.
	 * False comes back only when a present value cannot be read as the expected type, such as a
	 * non-numeric "day".
	 */
	public boolean loadFromJson(JSONObject json) {
		boolean result = false;
		try {
			if (json.has("day")) {
				this.setDay(json.getInt("day"));
			}
			if (json.has("area")) {
				this.setProvince(json.getString("area"));
			}
			result = true;
		} catch (JSONException e) {

		}
		return result;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(day);
		dest.writeString(province);
	}
}
