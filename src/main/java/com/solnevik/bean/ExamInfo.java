/*
 * Singleton DataModel describing the test the user chose: its type, question count, time, room
 * name, contest type, number of people, knowledge id and a correctness flag. The save overloads
 * each set a subset of these fields, persist them with save(context), then call clear(). The
 * getters read through getItem with the stored context and return "", 0 or false when a value is
 * missing. delete calls both clear() and clear(context).
 */
package com.solnevik.bean;

import android.content.Context;

import com.general.datacache.DataModel;
import com.general.datacache.DataType;
import com.solnevik.basis.ConstValue;

/**  
 * @description:detail info about test chosen by user
 */
public class ExamInfo extends DataModel{
    private static ExamInfo examinfo = null;
    private static Context context = null;

    /**
     * sumpeople and knowledgeid have no default, unlike the other numeric members, which start at
     * 0.
     */
    private ExamInfo(boolean isDatabase){
        super(isDatabase);
        addMember("examtype", DataType.STRING_SHORT);
        addMember("questionnum", DataType.INT, 0);
        addMember("examtime", DataType.INT, 0);
        addMember("roomname", DataType.STRING_SHORT);
        addMember("contesttype", DataType.STRING_LONG);
        addMember("sumpeople", DataType.INT);
        addMember("knowledgeid", DataType.INT);
        addMember("iscorrect", DataType.INT, 0);
    }

    public static ExamInfo getInstance(Context cont){
        // The application context is kept, replacing the previous one on every call.
        context = cont.getApplicationContext();
        if(examinfo == null)
            examinfo = new ExamInfo(false);
        return examinfo;
    }

    /**
     * A null type is skipped, so the previously set value is kept; setContestType and setRoomName
     * behave the same way.
     */
    public void setType(String type){
        if(type != null)
            setItem("examtype", type);
    }

    public void setContestType(String type){
        if(type != null)
            setItem("contesttype", type);
    }

    public void setRoomName(String type){
        if(type != null)
            setItem("roomname", type);
    }

    public void setNumber(int num){
        setItem("questionnum", num);
    }
    
    public void setSum(int num){
        setItem("sumpeople", num);
    }

    public void setTime(int extime){
        setItem("examtime", extime);
    }

    public void setKnowledgeID(int knowledgeid){
        setItem("knowledgeid", knowledgeid);
    }

    public void setIsCorrect(boolean correct){
        setItem("iscorrect", correct ? 1 : 0);
    }

    /**
     * True only when a type is stored and equals the athletic status constant; a missing type
     * gives false.
     */
    public boolean isAthletic(){
        return (getItem("examtype", context) != null && ((String)getItem("examtype",context)).equals(ConstValue.TRAINING_STATUS_ATHLETIC)) ? true : false;
    }

    public boolean isRealTest(){
        return (getItem("examtype", context) != null && ((String)getItem("examtype",context)).equals(ConstValue.TRAINING_STATUS_REALQUESTION)) ? true : false;
    }

    public String getExamType(){
        return (getItem("examtype", context) == null) ? "" : (String)getItem("examtype", context);
    }

    public int getQuestionNumber(){
        return (getItem("questionnum", context) == null) ? 0 : (Integer)getItem("questionnum", context);
    }

    public int getExamTime(){
        return (getItem("examtime", context) == null) ? 0 : (Integer)getItem("examtime", context);
    }
    
    public String getContestType(){
        return (getItem("contesttype", context) == null) ? "" : (String)getItem("contesttype", context);
    }
    
    public String getRoomName(){
        return (getItem("roomname", context) == null) ? "" : (String)getItem("roomname", context);
    }
    
    public int getSumPeople(){
        return (getItem("sumpeople", context) == null) ? 0 : (Integer)getItem("sumpeople", context);
    }

    public int getKnowledgeID(){
        return (getItem("knowledgeid", context) == null) ? 0 : (Integer)getItem("knowledgeid", context);
    }

    public boolean getIsCorrect(){
        return (getItem("iscorrect", context) != null && (Integer)getItem("iscorrect", context) == 1) ? true : false;
    }

    /**
     * Sets only type, count, time and knowledge id; fields not named here are not set by this
     * call.
     */
    public void save(String type, int num, int extime, int knowledgeID){
        setType(type);
        setNumber(num);
        setTime(extime);
        setKnowledgeID(knowledgeID);
        save(context);
        clear();
    }
    
    public void save(String type, int num, int extime, int knowledgeID, boolean iscorrect){
        setType(type);
        setNumber(num);
        setTime(extime);
        setKnowledgeID(knowledgeID);
        setIsCorrect(iscorrect);
        save(context);
        clear();
    }
    
    /**
     * Contest form: sets the room, contest type and number of people, but not the knowledge id.
     * Null strings are skipped by the setters.
     */
    public void save(String type, String roomname, String contesttype, int num, int extime, int sumpeople){
        setType(type);
        setContestType(contesttype);
        setRoomName(roomname);
        setNumber(num);
        setTime(extime);
        setSum(sumpeople);
        save(context);
        clear();
    }
    
    public void delete(){
        clear();
        clear(context);
    }

    /**
     * Updates only the knowledge id before saving.
     */
    public void save(int knowledgeID){
        setKnowledgeID(knowledgeID);
        save(context);
        clear();
    }

}
