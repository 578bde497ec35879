/*
 * One row of an overall competition ranking, read by loadFromJson from the row object itself, with
 * no "data" wrapper. The accessor names follow the JSON keys (getUserid, getRanking,
 * getAthleticsnum, getAthleticsavggrade) rather than the field names userID, rank, athNum and
 * avgScore.
 */
package cn.solnevik.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class AthleticAllRanking {

    private long   userID      = 0;	// 用户id
    private String nickname;        // 昵称
    private long   rank        = 0;	// 排名
    private long   athNum      = 0;	// 竞赛次数
    private double avgScore    = 0;	// 平均成绩

    public long getUserid() {
        return userID;
    }
    public void setUserid(long userid) {
        this.userID = userid;
    }
    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public long getRanking() {
        return rank;
    }
    public void setRanking(long ranking) {
        this.rank = ranking;
    }
    public long getAthleticsnum() {
        return athNum;
    }
    public void setAthleticsnum(long athleticsnum) {
        this.athNum = athleticsnum;
    }
    public double getAthleticsavggrade() {
        return avgScore;
    }
    public void setAthleticsavggrade(double athleticsavggrade) {
        this.avgScore = athleticsavggrade;
    }
    
    public boolean loadFromJson(JSONObject json) {
        JSONObject map;
        try {
            // The caller passes each row object directly, such as one element of a ranking array.
            map = json;
            setUserid(map.getLong("userid"));
            // nickname is optional. Without it, the field stays null on a fresh instance.
            if(map.has("nickname")){
                setNickname(map.getString("nickname"));
            }
            // If ranking, athleticsnum or athleticsavggrade is missing, false is returned, but
            // userid and nickname have already been replaced.
            setRanking(map.getLong("ranking"));
            setAthleticsnum(map.getLong("athleticsnum"));
            setAthleticsavggrade(map.getDouble("athleticsavggrade"));
        } catch (JSONException e) {
            return false;
        }
        return true;
    }
}
