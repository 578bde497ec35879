/*
 * Holds one knowledge point's row for the analysis page: name, question count, correct count and
 * accuracy. All four values are Strings, so nothing here parses them or does arithmetic; callers
 * supply already formatted text.
 */
package com.solnevik.bean;

/**
 * 分析页面的数据封装
 *
 */
public class RightPercent {
	private String knowledgepoint; //知识点名称 
	private String questnum;        //题目数量
	private String rightnum;  //正确的题目数量
	private String percent;  //正确率
	
	public String getKnowledgepoint() {
		return knowledgepoint;
	}
	public void setKnowledgepoint(String knowledgepoint) {
		this.knowledgepoint = knowledgepoint;
	}

	public String getQuestnum() {
		return questnum;
	}
	public void setQuestnum(String questnum) {
		this.questnum = questnum;
	}

	public String getRightnum() {
		return rightnum;
	}
	public void setRightnum(String rightnum) {
		this.rightnum = rightnum;
	}

	public String getPercent() {
		return percent;
	}
	public void setPercent(String percent) {
		this.percent = percent;
	}

}
