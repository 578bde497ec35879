/*
 * Parses a statistics response into four parts: a summary record, a flattened list of
 * point-promote entries, a list of point summaries and a list of answer-sheet entries. Each entry
 * is built by the matching bean's own loadFromJson. loadFromJson walks data.map and reads basic,
 * points and sheet in that order, and it stores each list through its setter only after that whole
 * section parses. The bHistory flag changes the failure rule. In history mode the first failure
 * stops loading and reports success, so later sections keep whatever they held before; otherwise
 * failures are collected and the method reports false at the end.
 */
package cn.solnevik.bean;

import com.general.basis.Utility;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Statistics 
{
    /**
     * Set only when the basic section parses; otherwise it keeps its prior value, which is null
     * for a new object.
     */
    private StatisticsBasicinfo basic;
    private ArrayList<StatisticsPointsPromote> arrPointsPromote;
    private ArrayList<StatisticsPointsSummary> arrPointsSummary;
    /**
     * Returned by getSheet and replaced by setSheet; loadFromJson fills it from sheet.answerlist.
     */
    private ArrayList<StatisticsSheetAnswer> arrAnswer;
    
    
    public ArrayList<StatisticsPointsPromote> getPointsPromote() {
        return arrPointsPromote;
    }
    public void setPointsPromote(ArrayList<StatisticsPointsPromote> arr) {
        this.arrPointsPromote = arr;
    }
    
    public ArrayList<StatisticsPointsSummary> getPointsSummary() {
        return arrPointsSummary;
    }
    public void setPointsSummary(ArrayList<StatisticsPointsSummary> arr) {
        this.arrPointsSummary = arr;
    }
    
    public StatisticsBasicinfo getBasic() {
        return basic;
    }
    public void setBasic(StatisticsBasicinfo basic) {
        this.basic = basic;
    }

    public ArrayList<StatisticsSheetAnswer> getSheet() {
        return arrAnswer;
    }
    public void setSheet(ArrayList<StatisticsSheetAnswer> arr) {
        this.arrAnswer = arr;
    }

    /**
     * In normal mode returns false when the data.map wrapper is missing or any section or entry
     * fails. An entry that fails is skipped and the rest of its section is still kept.
     */
    public boolean loadFromJson(JSONObject json, boolean bHistory)
    {
        boolean bIncorrectlyFinished = false;
        
        
        JSONObject jsonBasic = null;
        JSONObject jsonPoints = null;
        JSONObject jsonSheet = null;
        try 
        {
            // All three of basic, points and sheet must be present; a missing one throws here and
            // no section is loaded at all.
            JSONObject jsonData = json.getJSONObject("data");
            JSONObject jsonMap = jsonData.getJSONObject("map");
            jsonBasic = jsonMap.getJSONObject("basic");
            jsonPoints =  jsonMap.getJSONObject("points");
            jsonSheet =  jsonMap.getJSONObject("sheet");            
        } 
        catch (JSONException e) 
        {
            // In history mode a malformed wrapper counts as success with nothing loaded.
            if(bHistory) return true;
            
            Utility.logI(e.getMessage());
            bIncorrectlyFinished = true;
            e.printStackTrace();
            // the sections below cannot be parsed without these objects
            return false;
        }
        
        StatisticsBasicinfo staticinfo = new StatisticsBasicinfo();
        // A failed basic parse leaves basic unset, but in normal mode loading still goes on to the
        // point sections.
        if(staticinfo.loadFromJson(jsonBasic))
        {
        	setBasic(staticinfo);
        }
        else 
        {
            if(bHistory) return true;
            
            bIncorrectlyFinished = true;
        }
        
        
        try 
        {
            // pointpromote is an object whose values are arrays. Every array's entries are merged
            // into one list in the key order the JSON object yields, and the keys themselves are
            // not kept.
            JSONObject jsonPointPromote = jsonPoints.getJSONObject("pointpromote");
            Iterator<?> iterator = jsonPointPromote.keys();
            ArrayList<StatisticsPointsPromote> arrFatherTree = new ArrayList<StatisticsPointsPromote>();
            while(iterator.hasNext())
            {
              String key = (String)iterator.next(); 
              JSONArray arrjson = jsonPointPromote.getJSONArray(key);
              for (int i =0; i < arrjson.length(); i++) 
              {
                  JSONObject jsonChild = arrjson.getJSONObject(i);
                  StatisticsPointsPromote statisticsPointsChilder = new StatisticsPointsPromote();
                  if(statisticsPointsChilder.loadFromJson(jsonChild))
                  {
                      arrFatherTree.add(statisticsPointsChilder);
                  }
                  else
                  {
                      // Returning here discards arrFatherTree, so in history mode pointsPromote
                      // and the later sections are never set.
                      if(bHistory) return true;
                      
                      bIncorrectlyFinished = true;
                  }
              }
            }
            
            // Reached only if no JSONException occurred, so a partly read pointpromote never
            // replaces the previous list.
            setPointsPromote(arrFatherTree);
        } 
        catch (JSONException e) 
        {
            if(bHistory) return true; 
            
            Utility.logI(e.getMessage());
            bIncorrectlyFinished = true;
            e.printStackTrace();
        }        
        
        
        try 
        {
            ArrayList<StatisticsPointsSummary> arrSummary = new ArrayList<StatisticsPointsSummary>();
            
            // Read from the same points object as pointpromote; in normal mode a failure in the
            // promote section does not stop this one.
            JSONArray jsonPointSummary = jsonPoints.getJSONArray("pointsummary");            
            for(int i = 0; i < jsonPointSummary.length(); i++)
            {
                StatisticsPointsSummary summary = new StatisticsPointsSummary();
                if(summary.loadFromJson(jsonPointSummary.getJSONObject(i)))
                {
                    arrSummary.add(summary);
                }
                else
                {
                    if(bHistory) return true;
                    
                    bIncorrectlyFinished = true;
                }
            }
            
            setPointsSummary(arrSummary);
        } 
        catch (JSONException e) 
        {
            if(bHistory) return true;
            
            Utility.logI(e.getMessage());
            bIncorrectlyFinished = true;
            e.printStackTrace();
        }           
        
         
        try 
        {            
            ArrayList<StatisticsSheetAnswer> arrAnswer = new ArrayList<StatisticsSheetAnswer>();
            // sheet.answerlist is an array of answer objects, and each one that parses is kept in
            // array order.
            JSONArray jsonAnswers = jsonSheet.getJSONArray("answerlist");
            for(int i = 0; i < jsonAnswers.length(); i++)
            {
                JSONObject jsonAnswersObj = jsonAnswers.getJSONObject(i);
                StatisticsSheetAnswer answer = new StatisticsSheetAnswer();
                if(answer.loadFromJson(jsonAnswersObj))
                {                    
                    arrAnswer.add(answer);
                }
                else
                {
                    if(bHistory) return true;
                    
                    bIncorrectlyFinished = true;
                }
            }
            
            setSheet(arrAnswer);
        }
        catch(JSONException e)
        {
            if(bHistory) return true;
            
            Utility.logI(e.getMessage());
            bIncorrectlyFinished = true;
            e.printStackTrace();
        }
        
        // In history mode every failure has already returned, so reaching here means all sections
        // loaded.
        if(bHistory) return true;
        // For example, one bad summary entry sets the flag while the other entries still load, and
        // the caller gets false.
        return !bIncorrectlyFinished;
    }
}
