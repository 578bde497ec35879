/*
 * Holds one practice or exam summary as six display strings with getters and setters. It is
 * Serializable, so the summary can be passed as one object. The constructor either reads every
 * field from a JSON object or, given null, fills fixed sample text, so a summary can be shown
 * without a data source.
 */
package com.solnevik.mock.moble;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MockResult implements Serializable {
	private static final long serialVersionUID = 300254489420560582L;
	private String resultType ;//提示词类型：练习/真题
	
	private String sendTime;//发布时间
	
	private String accuracy;//正确率
	
	private String allSubject;//所有题目
	
	private String answerTime;//答题时间 
	
	private String averageTime; // 作答时间/题
	
	public String getResultType() {
		return resultType;
	}
	public void setResultType(String resultType) {
		this.resultType = resultType;
	}
	public String getSendTime() {
		return sendTime;
	}
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	public String getAccuracy() {
		return accuracy;
	}
	public void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
	}
	public String getAllSubject() {
		return allSubject;
	}
	public void setAllSubject(String allSubject) {
		this.allSubject = allSubject;
	}
	public String getAnswerTime() {
		return answerTime;
	}
	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}
	public String getAverageTime() {
		return averageTime;
	}
	public void setAverageTime(String averageTime) {
		this.averageTime = averageTime;
	}
	/**
	 * A failing getString lookup throws JSONException from here, and the object is discarded along
	 * with any fields already assigned.
	 */
	public MockResult(JSONObject json) throws JSONException {
		if(json!=null) {
			resultType=json.getString("");
			sendTime =json.getString("");
			accuracy =json.getString("");
			allSubject =json.getString("");
			answerTime =json.getString("");
			averageTime =json.getString("");
		} else {
			// The values are ready-made display text, for example the accuracy already carries its
			// percent sign, so nothing here is computed from them.
			resultType="真题演练";
			sendTime ="2014.5.1 14:25";
			accuracy ="55%";
			allSubject ="155";
			answerTime ="1小时23分23秒";
			averageTime ="1分34秒/题";
		}
	}
}
