/*
 * Summary of the competition lobby, read from the "data" object of a reply. It holds four required
 * counts for online users and rooms, plus two optional values that tell whether the user is
 * already in a room and which paper that room uses. loadFromJosn fills the fields; the setters can
 * also be used on their own.
 */
package cn.solnevik.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用竞赛类
 */
public class AthleticExercise {

    private int  onlinenum = 0;	// 在线的人数
    private int  roomnum   = 0;	// 房间总数
    private int  freeroom  = 0;  // 空闲房间数
    private int  usingroom = 0;  // 使用房间数
    private boolean inroom = false; // 用户是否已经进入了房间
    private long paperid = 0;   // 如果用户已经进入了房间，可以通过该ID获取用户进入房间的ID

    public int getOnlinenum() {
        return onlinenum;
    }
    public void setOnlinenum(int onlinenum) {
        this.onlinenum = onlinenum;
    }
    public int getRoomnum() {
        return roomnum;
    }
    public void setRoomnum(int roomnum) {
        this.roomnum = roomnum;
    }
    public int getFreeroom() {
        return freeroom;
    }
    public void setFreeroom(int freeroom) {
        this.freeroom = freeroom;
    }
    public int getUsingroom() {
        return usingroom;
    }
    public void setUsingroom(int usingroom) {
        this.usingroom = usingroom;
    }
    public boolean isInRoom(){
        return inroom;
    }
    /**
     * Only 1 means "in room". Any other value, such as 0 or 2, stores false.
     */
    public void setInRoom(int status){
        inroom = (status==1);
    }
    public long getPaperID(){
        return paperid;
    }
    public void setPaperID(long id){
        this.paperid = id;
    }

    public boolean loadFromJosn(JSONObject json) {
        JSONObject jsonObj;
        try {
            jsonObj = json.getJSONObject("data");
            // The four counts are required and set in order. A missing "freeroom", for example,
            // returns false after onlinenum and roomnum were already replaced.
            setOnlinenum(jsonObj.getInt("onlinenum"));
            setRoomnum(jsonObj.getInt("roomnum"));
            setFreeroom(jsonObj.getInt("freeroom"));
            setUsingroom(jsonObj.getInt("usingroom"));

            // isinroom and paperid are optional. When absent, the prior values stay, which are
            // false and 0 on a fresh instance.
            if(jsonObj.has("isinroom")){
                setInRoom(jsonObj.getInt("isinroom"));
            }
            if(jsonObj.has("paperid")){
                setPaperID(jsonObj.getLong("paperid"));
            }
        } catch (JSONException e) {
            return false;
        }
        return true;
    }
}
