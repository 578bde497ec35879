package cn.solnevik.bean;

import java.util.ArrayList;

/**
 * The user's answer to one question as it is handed in: question id, chosen options and the time
 * spent on it (ms).
 */
public class Answer {
	private long answerId;
	private long payTime;
	private ArrayList<String> answerResult = new ArrayList<String>();

	public long getAnswerId() {
		return answerId;
	}

	public void setAnswerId(long answerId) {
		this.answerId = answerId;
	}

	public void setAnswerId(Long answerId) {
		this.answerId = answerId == null ? 0 : answerId.longValue();
	}

	public long getPayTime() {
		return payTime;
	}

	public void setPayTime(long payTime) {
		this.payTime = payTime;
	}

	public ArrayList<String> getAnswerResult() {
		return answerResult;
	}

	public void setAnswerResult(ArrayList<String> answerResult) {
		this.answerResult = answerResult;
	}
}
