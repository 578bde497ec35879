/*
 * Student details holding a username, an athleticsnum value and an average score rate. They are
 * read from JSON and carried between Android components as a Parcelable.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生详细信息
 */

public class StudentDetail implements Parcelable
{
	private String username;     // 学生用户名
	/**
	 * Stored as a long, read with getLong and parcelled with writeLong.
	 */
	private long athleticsnum;
	private double averagescore; // 学生得分率均值
	
	public String getUsername()
	{
		return username;
	}
	public void setUsername(String name)
	{
		this.username = name;
	}
	
	public long getAthleticsNum()
	{
		return this.athleticsnum;
	}
	public void setAthleticsNum(long num)
	{
		this.athleticsnum = num;
	}
	
	public double getAverageScore()
	{
		return this.averagescore;
	}
	public void setAverageScore(double score)
	{
		this.averagescore = score;
	}
	
	/**
	 * Every key is optional, so an empty object loads and returns true. False comes only from a
	 * present value that cannot be read as the requested type, and by then the earlier keys are
	 * already set.
	 */
	public boolean loadFromJson(JSONObject jsonStu)
    {
        boolean loaded = false;
        
        try
        {
        	if(jsonStu.has("username"))
        	{
        		 setUsername(jsonStu.getString("username"));
        	}
        	
        	// An absent key keeps the current value, which is 0 for a new object.
        	if(jsonStu.has("athleticsnum"))
        	{
        		setAthleticsNum(jsonStu.getLong("athleticsnum"));
        	}
        	
        	if(jsonStu.has("averagescore"))
        	{
        		setAverageScore(jsonStu.getDouble("averagescore"));
        	}
            
            loaded = true;                                
        }
        catch(JSONException e)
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
		// The writeString, writeLong, writeDouble order must match the reads in createFromParcel.
		dest.writeString(username);
        dest.writeLong(athleticsnum);
        dest.writeDouble(averagescore);		
	}	
    public static final Parcelable.Creator<StudentDetail> CREATOR = new Parcelable.Creator<StudentDetail>() 
    {
        @Override
        public StudentDetail createFromParcel(Parcel source) 
        {
        	// Fields are assigned directly, in the order writeToParcel wrote them.
        	StudentDetail info = new StudentDetail();
        	info.username = source.readString();
        	info.athleticsnum = source.readLong();
        	info.averagescore = source.readDouble();
            return info;
        }

        @Override
        public StudentDetail[] newArray(int size) {
            return new StudentDetail[size];
        }
    };	
}
