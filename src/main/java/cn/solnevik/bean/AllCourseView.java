/*
 * Groups two string lists, pointId and questionNum, with an optional list of ABCD values under one
 * object. toString prints all three for logging.
 */
package cn.solnevik.bean;

import java.util.List;

public class AllCourseView {
	private List<String> pointId;
	private List<String> questionNum;
	private List<ABCD> mAnswer;
	/**
	 * mAnswer stays null here, so toString then shows "mAnswer=null".
	 */
	public AllCourseView(List<String> pointId, List<String> questionNum) {
		super();
		this.pointId = pointId;
		this.questionNum = questionNum;
	
	}
	
	
	/**
	 * Stores the caller's list objects themselves, not copies, so later changes made through those
	 * references show up here.
	 */
	public AllCourseView(List<String> pointId, List<String> questionNum,
						 List<ABCD> answer) {
		super();
		this.pointId = pointId;
		this.questionNum = questionNum;
		this.mAnswer = answer;
	}
	public AllCourseView() {
		super();
	}
	public List<String> getPointId() {
		return pointId;
	}
	public void setPointId(List<String> pointId) {
		this.pointId = pointId;
	}
	public List<String> getQuestionNum() {
		return questionNum;
	}
	public void setQuestionNum(List<String> questionNum) {
		this.questionNum = questionNum;
	}
	
	public List<ABCD> getmAnswer() {
		return mAnswer;
	}
	public void setmAnswer(List<ABCD> mAnswer) {
		this.mAnswer = mAnswer;
	}
	@Override
	public String toString() {
		return "AllCourseView [pointId=" + pointId + ", questionNum="
				+ questionNum + ", mAnswer=" + mAnswer + "]";
	}
	
	
}
