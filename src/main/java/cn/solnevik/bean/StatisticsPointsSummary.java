/*
 * A per-point summary row holding a name, an accuracy string, total and right counts, and paytime.
 * loadFromJson reads it from JSON, and as a Parcelable it passes between Android components. All
 * five keys are required; there are no optional fields.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsPointsSummary implements Parcelable 
{
    private int totalnum;
    private int rightnum; 
    private int paytime;
    /**
     * Kept as the string the JSON supplies; no number is derived from totalnum and rightnum here.
     */
    private String accuracy;
    private String name;
    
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
    
    public String getAccuracy() {
        return accuracy;
    }
    public void setAccuracy(String s) {
        this.accuracy = s;
    }
    
    public int getPaytime() {
        return paytime;
    }
    public void setPaytime(int i) {
        this.paytime = i;
    }
    
    public String getName() {
        return name;
    }
    public void setName(String s) {
        this.name = s;
    }
    
    /**
     * Returns false as soon as one of name, accuracy, totalnum, rightnum or paytime is missing or
     * unreadable. The keys before it are already stored, so a false result can leave a partly
     * updated object, and Statistics drops such an entry from its summary list.
     */
    public boolean loadFromJson(JSONObject json)
    {
        boolean loaded = false;
        
        try 
        {
            setName(json.getString("name"));
            setAccuracy(json.getString("accuracy"));
            setTotalnum(json.getInt("totalnum"));
            setRightnum(json.getInt("rightnum"));
            setPaytime(json.getInt("paytime"));
            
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
        // The parcel order totalnum, rightnum, paytime, accuracy, name differs from the JSON read
        // order; only the match with createFromParcel matters.
        dest.writeInt(this.totalnum);
        dest.writeInt(this.rightnum);
        dest.writeInt(this.paytime);
        dest.writeString(this.accuracy);
        dest.writeString(this.name);
    }
    /**
     * Reads back in the writeToParcel order; a reordered read would silently swap values of the
     * same type.
     */
    public static final Parcelable.Creator<StatisticsPointsSummary> CREATOR = new Parcelable.Creator<StatisticsPointsSummary>() 
    {
        @Override
        public StatisticsPointsSummary createFromParcel(Parcel source) 
        {
            StatisticsPointsSummary info = new StatisticsPointsSummary();
            info.totalnum = source.readInt();
            info.rightnum = source.readInt();
            info.paytime = source.readInt();
            info.accuracy = source.readString();
            info.name = source.readString();
            
            return info;
        }

        @Override
        public StatisticsPointsSummary[] newArray(int size) {
            return new StatisticsPointsSummary[size];
        }
    };
}
