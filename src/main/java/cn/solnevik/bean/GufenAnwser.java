package cn.solnevik.bean;

import java.io.Serializable;

/**
 * One chosen option of an estimate answer sheet entry.
 */
public class GufenAnwser implements Serializable {
	private static final long serialVersionUID = 1L;

	public String answer;
}
