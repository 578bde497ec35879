package com.solnevik.bean;

/**  
 * @description:detail info about contest or topic exercise which will chosen by user
 */
public class ContestInfo{
    /** represent type*/
    private String m_strContestType;

    /** represent topic exercise name*/
    private String m_strKnowledge;

    /** represent topic exercise id*/
    private int m_nKnowledgeID;

    /** represent number can present at contest or topic exercise*/
    private int m_nContainableNumber;

    /** represent current people has been preparing contest*/
    private int m_nCurrentParticipantNumber;

    /** represent room name*/
    private String m_strRoomName;

    /** represent contest status*/
    private String m_strStatus;

    /** represent topic exercise question number*/
    private int m_nQuestionNumber;

    /** represent topic exercise time with second*/
    private int m_nExamTime;

    /**
     * Plain holder with no checks. Numbers stay 0 and strings stay null until set, and nothing
     * keeps the current people count within the containable count.
     */
    public void setType(String strType){
        m_strContestType = strType;
    }

    public void setKnowledge(String strKnowledge){
        m_strKnowledge = strKnowledge;
    }

    public void setKnowledgeID(int nKnowledgeID){
        m_nKnowledgeID = nKnowledgeID;
    }

    public void setContainablePeople(int nSumNumber){
        m_nContainableNumber = nSumNumber;
    }

    public void setCurrentPeople(int nCurrentNumber){
        m_nCurrentParticipantNumber = nCurrentNumber;
    }

    public void setRoomName(String strRoomName){
        m_strRoomName = strRoomName;
    }

    public void setStatus(String strStatus){
        m_strStatus = strStatus;
    }

    public void setQuestionNumber(int nNumber){
        m_nQuestionNumber = nNumber;
    }

    /**
     * Takes seconds, e.g. 1800 for a 30-minute exercise.
     */
    public void setExamTime(int nExamTime){
        m_nExamTime = nExamTime;
    }

    public String getType(){
        return m_strContestType;
    }

    public String getKnowledge(){
        return m_strKnowledge;
    }
    
    public int getKnowledgeID(){
        return m_nKnowledgeID;
    }

    public int getContainablePeople(){
        return m_nContainableNumber;
    }

    public int getCurrentPeople(){
        return m_nCurrentParticipantNumber;
    }

    public String getRoomName(){
        return m_strRoomName;
    }

    public String getStatus(){
        return m_strStatus;
    }

    public int getQuestionNumber(){
        return m_nQuestionNumber;
    }

    public int getExamTime(){
        return m_nExamTime;
    }
}
