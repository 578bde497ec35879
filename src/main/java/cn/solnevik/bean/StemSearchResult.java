/*
 * Parses one page of stem search results. The totals and the next-page flag come from data, and
 * each element of data.list becomes a StemSearchItem stored in a SparseArray keyed by its position
 * in the list. loadFromJson reports false only when an item fails to parse.
 */
package cn.solnevik.bean;

import android.util.SparseArray;

import com.general.basis.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StemSearchResult 
{
	/**
	 * Values are StemSearchItem instances keyed by list index 0, 1, 2 and so on.
	 */
	private SparseArray<Object> stems;
	private int totalnum;
	/**
	 * Stored as the int the JSON gives for hasNextPage.
	 */
	private int hasnextpage;
	
    public SparseArray<Object> getStems()
    {
        return stems;
    }
    public void setStems(SparseArray<Object> points)
    {
        this.stems = points;
    }
    
    public void setTotalNum(int num)
    {
    	this.totalnum = num;
    }
    public int getTotalNum()
    {
    	return this.totalnum; 
    }
    
    public int getHasNextPage()
    {
    	return this.hasnextpage;
    }
    public void setHasNextPage(int has)
    {
    	this.hasnextpage = has;
    }
    public boolean loadFromJson(JSONObject json)
    {
    	JSONArray jsonList = null;
        // A missing data object is logged and swallowed. jsonList then stays null, the stems
        // become an empty array and true is returned.
        try 
        {
        	JSONObject jsonData = json.getJSONObject("data");        	
        	if(jsonData.has("totalnum"))
        	{
        		this.totalnum = jsonData.getInt("totalnum");
        	}
        	
        	if(jsonData.has("hasNextPage"))
        	{
        		this.hasnextpage = jsonData.getInt("hasNextPage");
        	}
        	
        	if(jsonData.has("list"))
        	{
        		jsonList = jsonData.getJSONArray("list");
        	}
        } 
        catch (JSONException e) 
        {
            Utility.logI(e.getMessage());
            e.printStackTrace();
        }

        SparseArray<Object> arrPoints = new SparseArray<Object>();          
        try
        {
            // With no list key, the stems are replaced by an empty SparseArray.
            if(jsonList != null)
            {
            	for(int i = 0; i < jsonList.length(); i++)
            	{
            		JSONObject point = jsonList.getJSONObject(i);
            		StemSearchItem item = new StemSearchItem();
            		// A failing item ends parsing with false before setStems runs, so the previous
            		// stems stay; for example, if item 2 of 5 fails, the already parsed items 0
            		// and 1 are discarded.
            		if(item.loadFromJson(point))
            		{
            			arrPoints.put(i, item);
            		}
            		else return false; 
            	}
            }            
            setStems(arrPoints);
        }
        catch(JSONException e)
        {        	
            Utility.logI(e.getMessage());
            e.printStackTrace();
        }
        
        // Also reached after a JSONException inside the loop, and in that case setStems was
        // skipped.
        return true;
    }
}
