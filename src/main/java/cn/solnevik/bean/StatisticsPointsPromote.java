/*
 * One entry of the point-promote data, with id, parentid and level placing it in a tree, plus a
 * name, a changerate string and an optional masterdegree. Statistics builds a flat list of these
 * from JSON through loadFromJson, so the tree survives only in the id and parentid values.
 * Parceling writes and reads the fields in one fixed order.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsPointsPromote implements Parcelable  
{
    private int id;
    private int parentid;
    private int level;
    private String changerate;
    private String name;
    
    /**
     * Left at 0 when the JSON has no masterdegree key.
     */
    private int masterdegree;
    
    public int getId() {
        return id;
    }
    public void setId(int i) {
        this.id = i;
    }
    
    public int getParentid() {
        return parentid;
    }
    public void setParentid(int i) {
        this.parentid = i;
    }    
    
    public int getLevel() {
        return level;
    }
    public void setLevel(int i) {
        this.level = i;
    }
    
    public String getChangerate() {
        return changerate;
    }
    public void setChangerate(String s) {
        this.changerate = s;
    }
    
    public String getName() {
        return name;
    }
    public void setName(String s) {
        this.name = s;
    }

    public void setMasterDegree(int degree)
    {
    	this.masterdegree = degree;
    }
    public int getMasterDegree()
    {
    	return masterdegree;
    }
    
    
    /**
     * changerate, id, level, name and parentid are required and are read in that order. The first
     * missing or mistyped one ends parsing with false, and fields already assigned keep their new
     * values; an entry missing level still has changerate and id updated.
     */
    public boolean loadFromJson(JSONObject json)
    {
        boolean loaded = false;
        
        try 
        {
            setChangerate(json.getString("changerate"));
            setId(json.getInt("id"));
            setLevel(json.getInt("level"));
            setName(json.getString("name"));
            setParentid(json.getInt("parentid"));
            // Optional, so its absence does not make the entry fail.
            if(json.has("masterdegree"))
            {
            	setMasterDegree(json.getInt("masterdegree"));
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
        // The sequence id, parentid, level, changerate, name, masterdegree must match
        // createFromParcel exactly.
        dest.writeInt(this.id);
        dest.writeInt(this.parentid);
        dest.writeInt(this.level);
        dest.writeString(this.changerate);
        dest.writeString(this.name);
        dest.writeInt(this.masterdegree);
    }
    /**
     * Rebuilds an entry by reading the fields in the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<StatisticsPointsPromote> CREATOR = new Parcelable.Creator<StatisticsPointsPromote>() 
    {
        @Override
        public StatisticsPointsPromote createFromParcel(Parcel source) 
        {
            StatisticsPointsPromote info = new StatisticsPointsPromote();
            info.id = source.readInt();
            info.parentid = source.readInt();
            info.level = source.readInt();
            info.changerate = source.readString();
            info.name = source.readString();
            info.masterdegree = source.readInt();
            
            return info;
        }

        @Override
        public StatisticsPointsPromote[] newArray(int size) {
            return new StatisticsPointsPromote[size];
        }
    };
}
