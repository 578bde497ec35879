/*
 * Plain bean holding three strings about a question: its recommended time, its actual time and its
 * type. Each has a getter and setter, with no checking or conversion.
 */
package com.solnevik.bean;

public class AnswerQuestionTime
{
    private String m_questionRecommendTime;
    
    private String m_questionTime;
    
    private String m_questionType;
    
    public String getM_questionType()
    {
        return m_questionType;
    }

    public void setM_questionType(String m_questionType)
    {
        this.m_questionType = m_questionType;
    }

    public String getM_questionTime()
    {
        return m_questionTime;
    }

    public void setM_questionTime(String m_questionTime)
    {
        this.m_questionTime = m_questionTime;
    }

    public String getM_questionRecommendTime()
    {
        return m_questionRecommendTime;
    }

    public void setM_questionRecommendTime(String m_questionRecommendTime)
    {
        this.m_questionRecommendTime = m_questionRecommendTime;
    }
    
}
