/*
 * Personal result of one competition, read from a flat JSON object by loadFromJson and passed
 * between Android components as a Parcelable. loadFromJson needs all eight keys. writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order and types. That order
 * differs from the field declarations: grade comes before ranking.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人成绩结构体
 */
public class AthleticGrade implements Parcelable{

    private long userid = 0;        //用户ID
    private String nickname;        //昵称
    private int    ranking  = 0;    //排名
    private int    grade    = 0;    //成绩
    private int    totalnum = 0;    //考试分数
    private int    finishnum= 0;    //已做题目
    private int    rightnum = 0;    //正确数
    private String createtime;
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
    public int getRanking(){
        return ranking;
    }
    public void setRanking(int rank){
        this.ranking = rank;
    }
    public void setGrade(int grade){
        this.grade = grade;
    }
    public int getGrade(){
        return grade;
    }
    public void setTotalNum(int num){
        totalnum = num;
    }
    public int getTotalNum(){
        return totalnum;
    }
    public void setFinishNum(int num){
        finishnum = num;
    }
    public int getFinishNum(){
        return finishnum;
    }
    public void setRightNum(int num){
        rightnum = num;
    }
    public int getRightNum(){
        return rightnum;
    }
    public void setCreateTime(String time){
        createtime = time;
    }
    public String getCreateTime(){
        return createtime;
    }

    /**
     * Every key is required. If one is missing, false is returned, but the fields read before it
     * are already set. createtime is read between grade and totalnum.
     */
    public boolean loadFromJson(JSONObject json) {
       
        try {

            setUserId(json.getLong("userid"));
            setNickName(json.getString("nickname"));
            setRanking(json.getInt("ranking"));
            setGrade(json.getInt("grade"));
            setCreateTime(json.getString("createtime"));
            setTotalNum(json.getInt("totalnum"));
            setFinishNum(json.getInt("finishnum"));
            setRightNum(json.getInt("rightnum"));
        } catch (JSONException e) {
            return false;
        }
        return true;
    }
    /**
     * 0 says the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is userid, nickname, grade, ranking, totalnum, finishnum, rightnum,
        // createtime. Swapping two int writes, such as grade and ranking, would not fail; it would
        // silently exchange the values on the reading side.
        dest.writeLong(userid);
        dest.writeString(nickname);
        dest.writeInt(grade);
        dest.writeInt(ranking);
        dest.writeInt(totalnum);
        dest.writeInt(finishnum);
        dest.writeInt(rightnum);
        dest.writeString(createtime);
    }
    public static final Parcelable.Creator<AthleticGrade> CREATOR = new Parcelable.Creator<AthleticGrade>() {

        @Override
        public AthleticGrade createFromParcel(Parcel source) {
            // Built with the implicit no-argument constructor. Private fields are assigned
            // directly in the exact order writeToParcel used.
            AthleticGrade info = new AthleticGrade();
            info.userid    = source.readLong();
            info.nickname  = source.readString();
            info.grade     = source.readInt();
            info.ranking   = source.readInt();
            info.totalnum  = source.readInt();
            info.finishnum = source.readInt();
            info.rightnum  = source.readInt();
            info.createtime= source.readString();
            return info;
        }

        @Override
        public AthleticGrade[] newArray(int size) {
            // The returned array's slots are all null; the Parcelable framework fills them.
            return new AthleticGrade[size];
        }
    };
}
