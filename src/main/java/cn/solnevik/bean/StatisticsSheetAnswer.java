/*
 * One answer-sheet entry: position index, question id, status, an optional url, a collection flag
 * and an answers string. loadFromJson fills it from one element of sheet.answerlist. The
 * Parcelable methods copy all six fields in one fixed order so the entry can pass between Android
 * components.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsSheetAnswer implements Parcelable 
{
    private int index;
    private int questionid;
    private int status;
    private String url;
    
	/**
	 * Stays 0 when iscollect is absent from the JSON.
	 */
	private int iscollect;     // 是否已收藏
    private String answers;
    
    public int getIndex() {
        return index;
    }
    public void setIndex(int i) {
        this.index = i;
    }
    
    public int getIscollect()
    {
    	return iscollect;
    }
    public void setIscollect(int i)
    {
    	this.iscollect = i; 
    }
    
    public String getAnswers() {
        return answers;
    }
    public void setAnswers(String s) {
        this.answers = s;
    }
    
    public int getQuestionid() {
        return questionid;
    }
    public void setQuestionid(int i) {
        this.questionid = i;
    }
    
    public int getStatus() {
        return status;
    }
    public void setStatus(int i) {
        this.status = i;
    }
    
    public String getUrl() {
        return url;
    }
    public void setUrl(String s) {
        this.url = s;
    }    

    /**
     * index, questionid and status are required, while iscollect, url and answers are optional. A
     * missing required key throws, so the method returns false while the fields read before it
     * remain set.
     */
    public boolean loadFromJson(JSONObject json)
    {
        boolean loaded = false;
        
        try 
        {
            setIndex(json.getInt("index"));
            setQuestionid(json.getInt("questionid"));            
            // Checked with has so entries without these keys still load; the fields then keep
            // their previous values, which are 0 or null for a new object.
            if(json.has("iscollect"))
            {
                setIscollect(json.getInt("iscollect"));
            }
            if(json.has("url"))
            {
                setUrl(json.getString("url"));
            }
            // Required even though it is read after the optional keys, so a missing status fails
            // the entry after iscollect and url may already be set.
            setStatus(json.getInt("status"));
            if(json.has("answers"))
            {
            	setAnswers(json.getString("answers"));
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
        // The sequence index, questionid, status, url, iscollect, answers must be read by
        // createFromParcel with the same types in the same order.
        dest.writeInt(this.index);
        dest.writeInt(this.questionid);
        dest.writeInt(this.status);
        dest.writeString(this.url);
        dest.writeInt(this.iscollect);
        dest.writeString(this.answers);
    }
    public static final Parcelable.Creator<StatisticsSheetAnswer> CREATOR = new Parcelable.Creator<StatisticsSheetAnswer>() 
    {
        @Override
        public StatisticsSheetAnswer createFromParcel(Parcel source) 
        {
            StatisticsSheetAnswer answer = new StatisticsSheetAnswer();
            answer.index = source.readInt();
            answer.questionid = source.readInt();
            answer.status = source.readInt();
            answer.url = source.readString();
            answer.iscollect = source.readInt();
            answer.answers = source.readString();
            
            return answer;
        }

        @Override
        public StatisticsSheetAnswer[] newArray(int size) {
            return new StatisticsSheetAnswer[size];
        }
    };            
}
