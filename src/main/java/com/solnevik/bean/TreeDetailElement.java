/*
 * Extends TreeElement with per-node practice statistics: questions done, total questions in the
 * bank, accuracy and average score. The constructor passes id, caption and status to the parent,
 * then stores the four extra values through their setters. Ratio and score stay as Strings.
 */
package com.solnevik.bean;

import com.torvenex.models.TreeElement;

public class TreeDetailElement extends TreeElement {
	private int			m_nQuestion;	// 做题数
	private int			m_nTotal;		// 题库中总题数
	private String 		m_strRatio;		// 正确率
	private String		m_strScore;		// 平均得分
	
	public TreeDetailElement(int id, String caption, String status, int nQuestion, int nTotal,
			String strRatio, String strScore) {
		super(id, caption, status);
		setQuestion(nQuestion);
		setTotal(nTotal);
		setRatio(strRatio);
		setScore(strScore);
	}
	
	public void setQuestion(int nQuestion) {
		m_nQuestion = nQuestion;
	}
	
	public void setTotal(int nTotal) {
		m_nTotal = nTotal;
	}
	
	public int getQuestion() {
		return m_nQuestion;
	}
	
	public int getTotal() {
		return m_nTotal;
	}
	
	public void setRatio(String strRatio) {
		m_strRatio = strRatio;
	}
	
	public void setScore(String strScore) {
		m_strScore = strScore;
	}
	
	public String getRatio() {
		return m_strRatio;
	}
	
	public String getScore() {
		return m_strScore;
	}
}
