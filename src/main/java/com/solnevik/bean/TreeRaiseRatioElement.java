/*
 * Tree node that carries an integer raise value and a ratio string beside the id, content and
 * level handed to TreeElement. Both extras are set in the constructor and can be changed through
 * the setters.
 */
package com.solnevik.bean;

import com.torvenex.models.TreeElement;

public class TreeRaiseRatioElement extends TreeElement {
	private int m_nRaise;
	private String m_strRatio;

	public TreeRaiseRatioElement(int id, String content,String level, int nRaise, String strRatio) {
		super(id, content,level);
		setIsRaise(nRaise);
		setRatio(strRatio);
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
