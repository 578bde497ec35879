/*
 * One item of a stem search: question type, stem text, source year and region, the question's
 * number within its past paper, and the ids of its questions. loadFromJson fills it from one JSON
 * object and reports success with a boolean. It is not Parcelable.
 */
package cn.solnevik.bean;

import com.general.basis.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StemSearchItem 
{
    private int type;		   // 题目类型
    private String stem;	   // 题干
    private String sourceyear; // 来源（年份）
    private String region;     // 来源（区域）
    private int qindex;	       // 在所在试卷中的题目编号
    /**
     * Null until loadFromJson reads a non-empty questionids array.
     */
    private int qid[];         // 题目ID集合
    
    public StemSearchItem()
    {
    	
    }
    
    public int getType()
    {
        return type;
    }
    public void setType(int type)
    {
        this.type = type;
    }    
    
    public String getStem()
    {
    	return stem;
    }
    public void setStem(String s)
    {
    	this.stem = s;
    }
    
    public String getSourceyear()
    {
    	return sourceyear;
    }
    public void setSourceyear(String s)
    {
    	this.sourceyear = s;
    }
    
    public String getRegion()
    {
    	return region;
    }
    public void setRegion(String s)
    {
    	this.region = s;
    }
    
    public int getQindex()
    {
    	return qindex;
    }
    public void setQindex(int q)
    {
    	this.qindex =  q;
    }
    
    public int[] getQid()
    {
    	return qid;
    }
    public void setQid(int q[])
    {
    	this.qid = q;
    }
    
    
    /**
     * Every key read here is required. On a JSONException the error is logged and false is
     * returned, with earlier fields already overwritten.
     */
    public boolean loadFromJson(JSONObject json)
    {
        try
        {
            this.type = json.getInt("type");                                                
            this.stem = json.getString("stem");
            this.sourceyear = json.getString("sourceyear");
            // The JSON key is source, not region.
            this.region = json.getString("source");
            this.qindex = json.getInt("seqinpastpaper");
            
            JSONArray arr = json.getJSONArray("questionids");
            // An empty array leaves qid unchanged, so for a new item getQid still returns null.
            if(arr != null && arr.length() > 0)
            {
            	this.qid = new int[arr.length()];
            	for(int i = 0; i < arr.length(); i++)
            	{
            		// getInt throws for a non-numeric element, which fails the whole item.
            		this.qid[i] = arr.getInt(i);
            	}
            }
            
            return true;                                
        }
        catch(JSONException e)
        {   
            Utility.logI(e.getMessage());
            e.printStackTrace();
        }
        
        return false;
    }   
}
