/*
 * Describes one room from a room-lookup response. loadFromJson fills it, and it travels as a
 * Parcel whose eight fields are written and read in the same order. Callers do not get the raw
 * state integer back. getState instead combines capacity, occupancy and state into a label, either
 * join or in progress.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查找room的响应
 */
public class FindRoom implements Parcelable {
	
	/**
	 * The order of these reads must match writeToParcel exactly: roomid, roomcode, maxnum, curnum,
	 * examtype, topicnum, examtime, state.
	 */
	public static final Creator<FindRoom> CREATOR =  new Creator<FindRoom>(){  
        @Override  
        public FindRoom createFromParcel(Parcel source) {  
        	FindRoom info = new FindRoom();
            info.roomid = source.readInt();  
            info.roomcode = source.readString();  
            info.maxnum = source.readInt();  
            info.curnum = source.readInt();  
            info.examtype = source.readString();
            info.topicnum = source.readInt();  
            info.examtime = source.readInt();  
            info.state = source.readInt();
            return info;  
        }  
  
        @Override  
        public FindRoom[] newArray(int size) {  
            return new FindRoom[size];  
        }  
    };
	
	private int roomid;
	/**
	 * 房间号
	 */
	private String roomcode;
	/**
	 * maxnum and curnum are compared in getState, and a room is joinable only while maxnum is the
	 * larger.
	 */
	private int maxnum;
	private int curnum;
	/**
	 * 每日一练，强化训练
	 */
	private String examtype;
	/**
	 * 题数
	 */
	private int topicnum;
	/**
	 * 考试时长
	 */
	private int examtime;
	/**
	 * 房间状态
	 */
	private int state;
	
	public int getRoomid() {
		return roomid;
	}
	public void setRoomid(int roomid) {
		this.roomid = roomid;
	}
	public String getRoomcode() {
		return roomcode;
	}
	public void setRoomcode(String roomcode) {
		this.roomcode = roomcode;
	}
	public int getMaxnum() {
		return maxnum;
	}
	public void setMaxnum(int maxnum) {
		this.maxnum = maxnum;
	}
	public int getCurnum() {
		return curnum;
	}
	public void setCurnum(int curnum) {
		this.curnum = curnum;
	}
	public String getExamtype() {
		return examtype;
	}
	public void setExamtype(String examtype) {
		this.examtype = examtype;
	}
	public int getTopicnum() {
		return topicnum;
	}
	public void setTopicnum(int topicnum) {
		this.topicnum = topicnum;
	}
	public int getExamtime() {
		return examtime;
	}
	public void setExamtime(int examtime) {
		this.examtime = examtime;
	}
	/**
	 * Returns a display label, not the stored int. "加入" is returned only when there is a free
	 * place and state equals 1. For example, maxnum 4, curnum 3 and state 1 gives "加入", while
	 * curnum 4 or state 0 gives "比赛中...".
	 */
	public String getState() {
		String str="";
		if(this.getMaxnum()>this.getCurnum() && (state==1)){
			str = "加入";
		}else {
			str = "比赛中...";
		}
		return str;
	}
	public void setState(int state) {
		this.state = state;
	}
	
	/**
	 * All eight keys are required. Because each setter runs as soon as its key is read, a missing
	 * later key, such as "state", leaves the earlier fields already overwritten while false is
	 * returned.
	 */
	public boolean loadFromJson(JSONObject json) {
		boolean result = false;
		try {
			this.setRoomid(json.getInt("roomid"));
			this.setRoomcode(json.getString("roomcode"));
			this.setMaxnum(json.getInt("maxnum"));
			this.setCurnum(json.getInt("curnum"));
			this.setExamtype(json.getString("examtype"));
			this.setTopicnum(json.getInt("topicnum"));
			this.setExamtime(json.getInt("examtime"));
			this.setState(json.getInt("state"));
			result=true;
		} catch (JSONException e) {
			
		}
		return result;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(roomid);  
        dest.writeString(roomcode);  
        dest.writeInt(maxnum);  
        dest.writeInt(curnum);  
        dest.writeString(examtype);
        dest.writeInt(topicnum);  
        dest.writeInt(examtime);  
        dest.writeInt(state);
	}
}
