/*
 * A plain holder for one saved exam attempt: paper ids, seconds used and the question list. It
 * uses the same question type as GufenPaper but has no Parcel support, so it can only be passed
 * within memory.
 */
package cn.solnevik.bean;

import java.util.List;

/**
 * 一次保存的考试记录信息
 * 
 * 
 */
public class GufenSaveBean {
	/**
	 * 此次考试paperid
	 */
	public long paperid;
	/**
	 * 试卷id
	 */
	public int pastpaperid;
	/**
	 * 用了考试时间。单位为秒
	 */
	public int timeused;
	/**
	 * 每一道题目
	 */
	public List<QuestionLists> questionlist;
	
	public long getPaperid() {
		return paperid;
	}

	public void setPaperid(long paperid) {
		this.paperid = paperid;
	}

	public int getPastpaperid() {
		return pastpaperid;
	}

	public void setPastpaperid(int pastpaperid) {
		this.pastpaperid = pastpaperid;
	}

	public int getTimeused() {
		return timeused;
	}

	public void setTimeused(int timeused) {
		this.timeused = timeused;
	}

	public List<QuestionLists> getQuestionlist() {
		return questionlist;
	}

	public void setQuestionlist(List<QuestionLists> questionlist) {
		this.questionlist = questionlist;
	}
}
