/*
 * Holds the summary figures of a statistics record: five integer values plus an optional
 * createtime string. loadFromJson fills it from JSON, and as a Parcelable it moves between Android
 * components. writeToParcel and CREATOR.createFromParcel must keep the same field order, because a
 * Parcel is read back by position.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsBasicinfo implements Parcelable 
{
    private int totalnum;
    private int rightnum; 
    private int paytime;
    private int speednum;
    private int forecast;
    /**
     * Null unless the JSON carried createtime or the object came from a parcel that held one.
     */
    private String createtime;
    
    public int getTotalnum() {
        return totalnum;
    }
    public void setTotalnum(int i) {
        this.totalnum = i;
    }
    
    public int getRightnum() {
        return rightnum;
    }
    public void setRightnum(int i) {
        this.rightnum = i;
    }
    
    
    public int getPaytime() {
        return paytime;
    }
    public void setPaytime(int i) {
        this.paytime = i;
    }
    
    public int getSpeednum() {
        return speednum;
    }
    public void setSpeednum(int i) {
        this.speednum = i;
    }
    
    public int getForecast() {
        return forecast;
    }
    public void setForecast(int i) {
        this.forecast = i;
    }
    
    public String getCreateTime() {
    	return createtime;
    }
    public void setCreateTime(String time) {
    	this.createtime = time;
    }
    
    
    /**
     * Returns true only when all five integer keys read. A missing or non-integer value throws and
     * the method returns false, but the fields set before it stay changed; for example, if
     * rightnum is missing, paytime and forecast are already overwritten.
     */
    public boolean loadFromJson(JSONObject json)
    {
        boolean loaded = false;
        
        try 
        {
            setPaytime(json.getInt("paytime"));
            setForecast(json.getInt("forecast"));
            setRightnum(json.getInt("rightnum"));
            setSpeednum(json.getInt("speednum"));
            setTotalnum(json.getInt("totalnum"));
            // Optional key, so a record without createtime still loads and keeps any earlier
            // createtime value.
            if(json.has("createtime"))
            {
            	setCreateTime(json.getString("createtime"));
            }

            loaded = true;
        }        
        catch (JSONException e) 
        {
        } 
        
        return loaded;           
    }
    @Override
    public int describeContents() 
    {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) 
    {
        // The order here is totalnum, rightnum, paytime, speednum, forecast, createtime.
        // createFromParcel reads the same sequence, so a change to one must be mirrored in the
        // other.
        dest.writeInt(this.totalnum);
        dest.writeInt(this.rightnum);
        dest.writeInt(this.paytime);
        dest.writeInt(this.speednum);
        dest.writeInt(this.forecast);
        dest.writeString(this.createtime);
    }
    /**
     * Android looks up this static field by name to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<StatisticsBasicinfo> CREATOR = new Parcelable.Creator<StatisticsBasicinfo>() 
    {
        @Override
        public StatisticsBasicinfo createFromParcel(Parcel source) 
        {
            StatisticsBasicinfo info = new StatisticsBasicinfo();
            info.totalnum = source.readInt();
            info.rightnum = source.readInt();
            info.paytime = source.readInt();
            info.speednum = source.readInt();
            info.forecast = source.readInt();
            info.createtime = source.readString();
            return info;
        }

        @Override
        public StatisticsBasicinfo[] newArray(int size) {
            return new StatisticsBasicinfo[size];
        }
    };
}
