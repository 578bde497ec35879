/*
 * Mutable Parcelable for one package: a no-argument constructor and setters fill it field by
 * field, and writeToParcel and the private Parcel constructor move serial, url, size and download
 * in one fixed order.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A question package on the server: serial, zip address, size in bytes and whether it was
 * downloaded (1) or not (0).
 */
public class ZipPackage implements Parcelable {
	/**
	 * NSDBService.queryZips fills these fields through Gson by their names, so a renamed field
	 * keeps its default after a query.
	 */
	private long serial;
	private String url;
	private long size;
	private int download;

	public ZipPackage() {
	}

	/**
	 * Reads in writeToParcel's order: long, string, long, int.
	 */
	private ZipPackage(Parcel in) {
		serial = in.readLong();
		url = in.readString();
		size = in.readLong();
		download = in.readInt();
	}

	public long getSerial() {
		return serial;
	}

	public void setSerial(long serial) {
		this.serial = serial;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setDownload(int download) {
		this.download = download;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(serial);
		dest.writeString(url);
		dest.writeLong(size);
		dest.writeInt(download);
	}

	public static final Parcelable.Creator<ZipPackage> CREATOR = new Parcelable.Creator<ZipPackage>() {
		@Override
		public ZipPackage createFromParcel(Parcel in) {
			return new ZipPackage(in);
		}

		@Override
		public ZipPackage[] newArray(int size) {
			return new ZipPackage[size];
		}
	};
}
