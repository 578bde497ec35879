/*
 * A paper summary that moves between Android components as a Parcel. The only constructor reads a
 * Parcel, and writeToParcel writes the same eight fields. CREATOR ties the two together so the
 * system can rebuild instances and arrays.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EstScoreInfo implements Parcelable {
	public int difficulty;                   //试卷难度
    public String papername;                 // "papername":"重要题测试卷" ,
    public int pastpaperid;                  //"pastpaperid":0
    public int personCount;                  //"personCount": 0
    public int status;                       //"status":1
    public int totalquestion;                //题目总数
    public double totalscore;                //"totalscore":100.0 ,
    public long paperid;                     //试卷id

    
    /**
     * The fields are read in exactly the order writeToParcel writes them, int, string, four ints,
     * double, long. If a field is added to or reordered in one method and not the other, every
     * later field is read from the wrong bytes.
     */
    public EstScoreInfo(Parcel in){
    	difficulty = in.readInt();
    	papername = in.readString();
    	pastpaperid = in.readInt();
    	personCount = in.readInt();
    	status = in.readInt();
    	totalquestion = in.readInt();
    	totalscore = in.readDouble();
    	paperid = in.readLong();
    }
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {	
		dest.writeInt(difficulty);
    	dest.writeString(papername);
    	dest.writeInt(pastpaperid);
    	dest.writeInt(personCount);
    	dest.writeInt(status);
    	dest.writeInt(totalquestion);
    	dest.writeDouble(totalscore);
    	dest.writeLong(paperid);
	}
	  /**
	   * The framework calls createFromParcel, which defers to the Parcel constructor. newArray
	   * only allocates a null-filled array of the requested size.
	   */
	  public static final Parcelable.Creator<EstScoreInfo> CREATOR = new Parcelable.Creator<EstScoreInfo>() {
	    	@Override
	    	public EstScoreInfo createFromParcel(Parcel source) {
	    		 return new EstScoreInfo(source);
	    	}
	    	@Override
	    	public EstScoreInfo[] newArray(int size) {
	    		 return new EstScoreInfo[size];
	    	}
	};
}
