package cn.solnevik.bean;

import java.util.ArrayList;

/**
 * One row of the paper answer sheet: its 1-based number, the image shown for each of the four
 * options and the option the user chose.
 */
public class ABCD {
	public String mId;
	public int mStateA;
	public int mStateB;
	public int mStateC;
	public int mStateD;
	private ArrayList<String> answer; // null until an option is chosen

	public ArrayList<String> getAnswer() {
		return answer;
	}

	public void setAnswer(ArrayList<String> answer) {
		this.answer = answer;
	}
}
