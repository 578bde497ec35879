/*
 * Keeps one shared exam record as named DataModel members with typed setters and getters.
 * getInstance creates the instance on its first call and replaces the static context on every
 * call; getters pass that context to getItem and return "", 0 or false when a member is null. Each
 * save overload sets a group of members, calls save(context) and then clear(), and delete calls
 * clear() and then clear(context).
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.content.Context;

import com.general.datacache.DataModel;
import com.general.datacache.DataType;

/**
 * 考试类，负责存储考试的相关信息
 */
public class ExamInfo extends DataModel {
    /**
     * Created once by getInstance and shared by every caller.
     */
    private static ExamInfo examinfo;
    /**
     * Holds the application context from the latest getInstance call.
     */
    private static Context context;

    /**
     * Only questionnum, examtime and iscorrect get a default of 0; the other members have none.
     */
    private ExamInfo(boolean bIsDatabase) {
        super(bIsDatabase);

        addMember("examtype", DataType.STRING_SHORT); // 考试类型
        addMember("questionnum", DataType.INT, 0); // 试题数目
        addMember("examtime", DataType.INT, 0); // 考试时间（秒为单位）
        addMember("roomname", DataType.STRING_SHORT); // 房间的名称
        addMember("contesttype", DataType.STRING_LONG); // 竞赛的类型
        addMember("sumpeople", DataType.INT); // 总的参与竞赛的人数
        addMember("knowledgeid", DataType.INT); // 知识点id
        addMember("iscorrect", DataType.INT, 0); // 是否全部答对了专项练习
    }

    public void setType(String strType) {
        // A null argument is ignored and the earlier value is kept, as in the other string
        // setters.
        if (strType != null) {
            setItem("examtype", strType);
        }
    }

    // 设置竞赛的类型
    public void setContestType(String strType) {
        if (strType != null) {
            setItem("contesttype", strType);
        }
    }

    // 设置竞赛的房间名称
    public void setRoomName(String strName) {
        if (strName != null) {
            setItem("roomname", strName);
        }
    }

    // 设置试题数目
    public void setNumber(int nNum) {
        setItem("questionnum", nNum);
    }

    public void setSum(int nNum) {
        setItem("sumpeople", nNum);
    }

    public void setTime(int nSecond) {
        setItem("examtime", nSecond);
    }

    public void setKnowledgeID(int nKnowledgeID) {
        setItem("knowledgeid", nKnowledgeID);
    }

    public void setIsCorrect(boolean bCorrect) {
        // Stored as 1 or 0 because the member is an INT; getIsCorrect turns it back by comparing
        // with 1.
        setItem("iscorrect", bCorrect ? 1 : 0);
    }

    public boolean isAthletic() {
        // A null type gives false; otherwise the stored string must equal the constant exactly.
        return getItem("examtype", context) == null
                ? false
                : ((String) getItem("examtype", context))
                .equals(ConstValue.TRAINING_STATUS_ATHLETIC);
    }

    public boolean isRealTest() {
        return getItem("examtype", context) == null
                ? false
                : ((String) getItem("examtype", context))
                .equals(ConstValue.TRAINING_STATUS_REALQUESTION);
    }

    public String getExamType() {
        return getItem("examtype", context) == null
                ? ""
                : (String) getItem("examtype", context);
    }

    public int getQuestionNumber() {
        // The stored value is cast to Integer, so a non-null member must hold an Integer.
        return getItem("questionnum", context) == null
                ? 0
                : (Integer) getItem("questionnum", context);
    }

    public int getExamTime() {
        return getItem("examtime", context) == null
                ? 0
                : (Integer) getItem("examtime", context);
    }

    //获得竞赛的类型
    public String getContestType() {
        return getItem("contesttype", context) == null
                ? ""
                : (String) getItem("contesttype", context);
    }

    //获得竞赛的房间名称
    public String getRoomName() {
        return getItem("roomname", context) == null
                ? ""
                : (String) getItem("roomname", context);
    }

    //获得竞赛的总人数
    public int getSumPeople() {
        return getItem("sumpeople", context) == null
                ? 0
                : (Integer) getItem("sumpeople", context);
    }

    public int getKnowledgeID() {
        return getItem("knowledgeid", context) == null
                ? 0
                : (Integer) getItem("knowledgeid", context);
    }

    public boolean getIsCorrect() {
        // Only a stored 1 counts as true.
        return getItem("iscorrect", context) == null
                ? false
                : ((Integer) getItem("iscorrect", context)).intValue() == 1;
    }

    /**
     * Room, contest type, participant count and iscorrect are not set here, and clear runs only
     * after save(context).
     */
    public void save(String strType, int nNum, int nTime, int nKnowledgeID) {
        setType(strType);
        setNumber(nNum);
        setTime(nTime);
        setKnowledgeID(nKnowledgeID);
        save(context);
        clear();
    }

    public void save(
            String strType,
            int nNum,
            int nTime,
            int nKnowledgeID,
            boolean bIsCorrect) {
        setType(strType);
        setNumber(nNum);
        setTime(nTime);
        setKnowledgeID(nKnowledgeID);
        setIsCorrect(bIsCorrect);
        save(context);
        clear();
    }

    /**
     * Contest variant; null strings leave their members unchanged before saving.
     */
    public void save(
            String strType,
            String strRoomName,
            String strContestType,
            int nNum,
            int nTime,
            int nPeople) {
        setType(strType);
        setContestType(strContestType);
        setRoomName(strRoomName);
        setNumber(nNum);
        setTime(nTime);
        setSum(nPeople);
        save(context);
        clear();
    }

    public void delete() {
        // Clears memory first, then the context-backed copy.
        clear();
        clear(context);
    }

    public void save(int nKnowledgeID) {
        // 更新知识点id
        setKnowledgeID(nKnowledgeID);
        save(context);
        clear();
    }

    public static ExamInfo getInstance(Context cont) {
        // The application context replaces the stored one on every call, even after creation.
        context = cont.getApplicationContext();

        if (examinfo == null) {
            examinfo = new ExamInfo(false);
        }

        return examinfo;
    }
}
