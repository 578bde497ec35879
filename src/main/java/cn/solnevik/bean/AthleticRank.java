/*
 * One row of a match ranking: user id, nickname, rank, number of right answers and time used. It
 * is read by loadFromJson from the row object itself and carried across components as a
 * Parcelable. ranking is a long on both the JSON and parcel sides. Changing its type means
 * changing setRanking, writeToParcel and createFromParcel together.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 比赛排行结构体
 */
public class AthleticRank implements Parcelable{

    private long userid = 0;        //用户ID
    private String nickname;        //昵称
    private long   ranking = 0;     //排名
    private int    rightnum= 0;     //对的数目
    private int    paytime = 0;     //所用时间
    
    public long getUserId(){
        return userid;
    }
    public void setUserId(long id){
        this.userid = id;
    }
    public String getNickName(){
        return nickname;
    }
    public void setNickName(String name){
        this.nickname = name;
    }
    public long getRanking(){
        return ranking;
    }
    public void setRanking(long rank){
        this.ranking = rank;
    }
    public void setRightNum(int num){
        rightnum = num;
    }
    public int getRightNum(){
        return rightnum;
    }
    public void setPaytime(int time){
        paytime = time;
    }
    public int getPayTime(){
        return paytime;
    }
    
    /**
     * All five keys are required. A failure on a later key returns false with the earlier fields
     * already replaced.
     */
    public boolean loadFromJson(JSONObject json) {
        JSONObject jsonRank = json;

        try {
            setUserId(jsonRank.getLong("userid"));
            setNickName(jsonRank.getString("nickname"));
            setRanking(jsonRank.getLong("ranking"));
            setRightNum(jsonRank.getInt("rightnum"));
            setPaytime(jsonRank.getInt("paytime"));
        } catch (JSONException e) {
            return false;
        }
        return true;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order userid, nickname, ranking, rightnum, paytime must match the reads in
        // createFromParcel. ranking uses writeLong, so it takes 8 bytes where the int fields take
        // 4.
        dest.writeLong(userid);
        dest.writeString(nickname);
        dest.writeLong(ranking);
        dest.writeInt(rightnum);
        dest.writeInt(paytime);
    }
    
    public static final Parcelable.Creator<AthleticRank> CREATOR = new Parcelable.Creator<AthleticRank>() {

        @Override
        public AthleticRank createFromParcel(Parcel source) {
            AthleticRank info = new AthleticRank();
            // The reads mirror writeToParcel one for one. A mismatch shifts every later value.
            info.userid    = source.readLong();
            info.nickname  = source.readString();
            info.ranking   = source.readLong();
            info.rightnum  = source.readInt();
            info.paytime   = source.readInt();
            return info;
        }

        @Override
        public AthleticRank[] newArray(int size) {
            return new AthleticRank[size];
        }
    };
}
