/*
 * Tree node that adds an integer raise value, a ratio string and a hint string to the id, content
 * and level passed up to TreeElement. The constructor stores the extra three through their
 * setters, which can also change them later.
 */
package com.solnevik.bean;

import com.torvenex.models.TreeElement;

public class TreeMockResult extends TreeElement {
	private int m_nRaise;
	private String m_strRatio;
	private String m_strHint;

	public TreeMockResult(int id, String content,String level, int nRaise, String strRatio,
			String strhint) {
		super(id, content,level);
		setIsRaise(nRaise);
		setRatio(strRatio);
		setstrHint(strhint);
	}

	public String getstrHint() {
		return m_strHint;
	}

	public void setstrHint(String m_strHint) {
		this.m_strHint = m_strHint;
	}

	public void setIsRaise(int nRaise) {
		m_nRaise = nRaise;
	}

	public void setRatio(String strRatio) {
		m_strRatio = strRatio;
	}

	public int getRaise() {
		return m_nRaise;
	}

	public String getRatio() {
		return m_strRatio;
	}
}
