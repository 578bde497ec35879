/*
 * Holds one assessment result as six text fields with getters and setters. It is Serializable, so
 * the whole result can be stored or passed as one object. The constructor takes one of two paths:
 * given a JSON object it fills every field through getString lookups, and given null it fills
 * fixed sample values, so a result can be built without any data source.
 */
package com.solnevik.mock.moble;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：评测结果实体类
 */
public class EstimateResult implements Serializable {
	private static final long serialVersionUID = 8861909954093653029L;
	String pagerName;
	String youScore;
	String rightQuestion;
	String rightQuestionHint;
	String estimateTime;
	String sendTime;
	public String getPagerName() {
		return pagerName;
	}
	public void setPagerName(String pagerName) {
		this.pagerName = pagerName;
	}
	public String getYouScore() {
		return youScore;
	}
	public void setYouScore(String youScore) {
		this.youScore = youScore;
	}
	public String getRightQuestion() {
		return rightQuestion;
	}
	public void setRightQuestion(String rightQuestion) {
		this.rightQuestion = rightQuestion;
	}
	public String getRightQuestionHint() {
		return rightQuestionHint;
	}
	public void setRightQuestionHint(String rightQuestionHint) {
		this.rightQuestionHint = rightQuestionHint;
	}
	public String getEstimateTime() {
		return estimateTime;
	}
	public void setEstimateTime(String estimateTime) {
		this.estimateTime = estimateTime;
	}
	public String getSendTime() {
		return sendTime;
	}
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Any failing getString lookup throws JSONException out of the constructor, so the caller
	 * never receives a partly filled object.
	 */
	public EstimateResult(JSONObject json) throws JSONException {
		if(json!=null) {
			pagerName =json.getString("");
			youScore =json.getString("");
			rightQuestion =json.getString("");
			rightQuestionHint =json.getString("");
			estimateTime =json.getString("");
			sendTime =json.getString("");
		} else {
			// The null path assigns a constant to every field, so callers get a complete object
			// here rather than nulls.
			pagerName ="2014年上海";
			youScore ="21";
			rightQuestion ="21";
			rightQuestionHint ="135";
			estimateTime ="7200";
			sendTime ="14年5月1日";
		}
	}
}
