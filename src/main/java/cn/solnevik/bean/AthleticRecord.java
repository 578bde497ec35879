/*
 * One entry of a user's competition history, read from a flat JSON object. The accessors are named
 * differently from the keys: getExamType reads "athleticstype", getCurnum reads "joinnum" and
 * getEndTime reads "time". paperid is optional; every other key is required.
 */
package cn.solnevik.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class AthleticRecord {
    private long   recordid    = 0; // 记录ID
    private long   paperid     = 0; // 试卷ID
    private String athleticstype;   // 比赛类型3：通用知识比赛 4：题库练习
    private int    joinnum     = 0; // 参赛人数
    private String time;            // 结束时间(时间格式)
    private int    ranking     = 0; // 排名

    public long getRecordId(){
        return recordid;
    }
    public void setRecordId(long id){
        this.recordid = id;
    }
    public long getPaperId(){
        return paperid;
    }
    public void setPaperId(long id){
        this.paperid = id;
    }
    public String getExamType(){
        return athleticstype;
    }
    public void setExamType(String type){
        this.athleticstype = type;
    }
    public int getCurnum(){
        return joinnum;
    }
    public void setCurnum(int num){
        this.joinnum = num;
    }
    public String getEndTime(){
        return time;
    }
    public void setEndTime(String time){
        this.time = time;
    }
    public int getRanking(){
        return ranking;
    }
    public void setRanking(int rank){
        this.ranking = rank;
    }
    
    public boolean loadFromJson(JSONObject json) {
        
        try {
            setRecordId(json.getLong("recordid"));
            // When paperid is absent, it keeps its prior value, which is 0 on a fresh instance.
            if(json.has("paperid")){
                setPaperId(json.getLong("paperid"));
            }
            // Stored as the raw string, so a check for type 3 must compare with "3", not the int
            // 3.
            setExamType(json.getString("athleticstype"));
            setCurnum(json.getInt("joinnum"));
            // The end time is kept exactly as sent; no date parsing happens here.
            setEndTime(json.getString("time"));
            setRanking(json.getInt("ranking"));
        } catch (JSONException e) {
            return false;
        }
        return true;
    }
}
