/*
 * Process-wide singleton DataModel caching four counts (online users, rooms, free rooms, rooms in
 * use) along with the name of the user who saved them. save sets all four counts and the current
 * user name, persists them through save(context), then calls clear(). Each count getter returns
 * the stored value only when the stored user name equals the current user from URLConfigure;
 * otherwise it returns 0. All reads and writes use the static context from the most recent
 * getInstance call.
 */
package com.solnevik.bean;

import android.content.Context;

import cn.solnevik.net.URLConfigure;

import com.general.datacache.DataModel;
import com.general.datacache.DataType;

/**  
 * @description:save athletic statistic
 */
public class AthleticStatistic extends DataModel{
    private static AthleticStatistic info = null;
    private static Context context = null;

    /**
     * The four counts default to 0, while username has no default.
     */
    private AthleticStatistic(boolean isDatabase){
        super(isDatabase);
        addMember("onlinenum", DataType.INT, 0);
        addMember("roomnum", DataType.INT, 0);
        addMember("freeroom", DataType.INT, 0);
        addMember("usingroom", DataType.INT, 0);
        addMember("username",DataType.STRING_LONG);
    }

    /**
     * The static context is replaced on every call, even when the instance already exists, so
     * later reads use whichever context was passed last.
     */
    public static AthleticStatistic getInstance(Context con){
        context = con;
        if(info == null)
            info = new AthleticStatistic(false);
        return info;
    }

    public void setOnlineNum(int num){
        setItem("onlinenum", num);
    }

    public void setRoomNum(int num){
        setItem("roomnum", num);
    }

    public void setFreeRoom(int num){
        setItem("freeroom", num);
    }

    public void setUsingRoom(int num){
        setItem("usingroom", num);
    }
    
    private void setUserName(){
        setItem("username",URLConfigure.getInstance(context).getUserName());
    }

    public int getOnlineNum(){
        return (getUserName().equals(URLConfigure.getInstance(context).getUserName()) && getItem("onlinenum", context) != null) ? (Integer)getItem("onlinenum", context) : 0;
    }

    /** a stored room number of 0 is reported as 50 */
    public int getRoomNum(){
        // Example: a stored 0 gives 50, a stored 12 gives 12, and a different stored user gives 0.
        return (getUserName().equals(URLConfigure.getInstance(context).getUserName()) && getItem("roomnum", context) != null) ? (((Integer)getItem("roomnum", context) == 0) ? 50 : ((Integer)getItem("roomnum", context))) : 0;
    }

    public int getFreeRoom(){
        return (getUserName().equals(URLConfigure.getInstance(context).getUserName()) && getItem("freeroom", context) != null) ? (Integer)info.getItem("freeroom",context) : 0;
    }

    public int getUsingRoom(){
        return (getUserName().equals(URLConfigure.getInstance(context).getUserName()) && getItem("usingroom", context) != null) ? (Integer)info.getItem("usingroom",context) : 0;
    }
    
    /**
     * Returns "" when nothing is stored, so the equals calls in the getters never run on null.
     */
    public String getUserName(){
        return (getItem("username", context) == null) ? "" :  (String)info.getItem("username",context);
    }

    public void save(int onlinenum, int roomnum, int freeroom, int usingroom){
        setOnlineNum(onlinenum);
        setRoomNum(roomnum);
        setFreeRoom(freeroom);
        setUsingRoom(usingroom);
        // The user name is set just before save(context), so the persisted name always goes with
        // these counts.
        setUserName();
        save(context);
        clear();
    }

}
