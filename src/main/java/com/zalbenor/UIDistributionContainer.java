/*
 * Describes one set of layout values that apply to one or more view IDs. -1 means "not set" for
 * every int value. MapValueToDistribution writes each set value, for each listed ID, into a
 * UIDistribution; unset values leave whatever the target already holds for that ID. Every ID in
 * one container gets the same rules list object.
 */
package com.zalbenor;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Container class for UIDistribution
 */
public class UIDistributionContainer {
	/**
	 * All values start at -1, so a default container maps nothing but its rules.
	 */
	private int m_nWidth = -1;
	private int m_nHeight = -1;
	private int m_nLayoutGravity = -1;
	private int m_nGravity = -1;
	private int m_nLeftMargin = -1;
	private int m_nRightMargin = -1;
	private int m_nTopMargin = -1;
	private int m_nLeftPadding = -1;
	private int m_nRightPadding = -1;
	private int m_nTextSize = -1;
	private ArrayList<Integer> m_arrRules = new ArrayList<Integer>();
	/**
	 * The view IDs this container applies to; an ID of -1 is skipped when mapping.
	 */
	private ArrayList<Integer> m_arrID = new ArrayList<Integer>();

	public UIDistributionContainer() {
	}

	/**
	 * Copies the ten int values but replaces the ID and rule lists with empty ones, so the copy
	 * maps nothing until addID is called; a null argument changes nothing.
	 */
	public void Copy(UIDistributionContainer value) {
		if (value != null) {
			m_nWidth = value.getWidth();
			m_nHeight = value.getHeight();
			m_nLayoutGravity = value.getLayoutGravity();
			m_nGravity = value.getGravity();
			m_nLeftMargin = value.getLeftMargin();
			m_nRightMargin = value.getRightMargin();
			m_nTopMargin = value.getTopMargin();
			m_nLeftPadding = value.getLeftPadding();
			m_nRightPadding = value.getRightPadding();
			m_nTextSize = value.getTextSize();
			m_arrID = new ArrayList<Integer>();
			m_arrRules = new ArrayList<Integer>();
		}
	}

	/**
	 * Adds at most one rule and exactly one ID. An nID of -1 is later skipped, and an nRules of -1
	 * is not added.
	 */
	public UIDistributionContainer(int nWidth, int nHeight, int nLayoutGravity,
			int nTopMargin, int nLeftMargin, int nRightMargin, int nGravity,
			int nLeftPadding, int nRightPadding, int nTextSize, int nRules,
			int nID) {
		m_nWidth = nWidth;
		m_nHeight = nHeight;
		m_nLayoutGravity = nLayoutGravity;
		m_nGravity = nGravity;
		m_nLeftMargin = nLeftMargin;
		m_nRightMargin = nRightMargin;
		m_nTopMargin = nTopMargin;
		m_nLeftPadding = nLeftPadding;
		m_nRightPadding = nRightPadding;
		m_nTextSize = nTextSize;
		// Only this constructor filters a -1 rule; addRules adds any value.
		if (m_arrRules != null && isValueAvailable(nRules)) {
			m_arrRules.add(nRules);
		}
		if (m_arrID != null) {
			m_arrID.add(nID);
		}
	}

	public void setWidth(int nWidth) {
		m_nWidth = nWidth;
	}

	public int getWidth() {
		return m_nWidth;
	}

	public void setHeight(int nHeight) {
		m_nHeight = nHeight;
	}

	public int getHeight() {
		return m_nHeight;
	}

	public void setLayoutGravity(int nGravity) {
		m_nLayoutGravity = nGravity;
	}

	public int getLayoutGravity() {
		return m_nLayoutGravity;
	}

	public void setTopMargin(int nTopMargin) {
		m_nTopMargin = nTopMargin;
	}

	public int getTopMargin() {
		return m_nTopMargin;
	}

	public void setLeftMargin(int nLeftMargin) {
		m_nLeftMargin = nLeftMargin;
	}

	public int getRightMargin() {
		return m_nRightMargin;
	}

	public void setRightMargin(int nRightMargin) {
		m_nRightMargin = nRightMargin;
	}

	public int getLeftMargin() {
		return m_nLeftMargin;
	}

	public void setGravity(int nGravity) {
		m_nGravity = nGravity;
	}

	public int getGravity() {
		return m_nGravity;
	}

	public void setLeftPadding(int nLeftPadding) {
		m_nLeftPadding = nLeftPadding;
	}

	public int getLeftPadding() {
		return m_nLeftPadding;
	}

	public void setRightPadding(int nRightPadding) {
		m_nRightPadding = nRightPadding;
	}

	public int getRightPadding() {
		return m_nRightPadding;
	}

	public void setTextSize(int nTextSize) {
		m_nTextSize = nTextSize;
	}

	public int getTextSize() {
		return m_nTextSize;
	}

	/**
	 * Lets one container serve several views; a repeated ID just maps the same values twice.
	 */
	public void addID(int nID) {
		if (m_arrID != null) {
			m_arrID.add(nID);
		}
	}

	public ArrayList<Integer> getID() {
		return m_arrID;
	}

	/**
	 * No -1 check here, unlike the constructor, so a -1 added this way is passed on to addRule.
	 */
	public void addRules(int nRules) {
		if (m_arrRules != null) {
			m_arrRules.add(nRules);
		}
	}

	public ArrayList<Integer> getRules() {
		return m_arrRules;
	}

	private boolean isValueAvailable(int nValue) {
		return nValue != -1;
	}

	/**
	 * A null distri does nothing. For example, width 100, height -1 and IDs [5, 7] call
	 * mapWidth(5, 100) and mapWidth(7, 100) and leave both heights as they were.
	 */
	public void MapValueToDistribution(UIDistribution distri) {
		if (distri != null) {
			Iterator<Integer> iter = m_arrID.iterator();
			while (iter.hasNext()) {
				int nID = iter.next();
				if (isValueAvailable(nID)) {
					if (isValueAvailable(m_nWidth)) {
						distri.mapWidth(nID, m_nWidth);
					}
					if (isValueAvailable(m_nHeight)) {
						distri.mapHeight(nID, m_nHeight);
					}
					if (isValueAvailable(m_nLayoutGravity)) {
						distri.mapLayoutGravity(nID, m_nLayoutGravity);
					}
					if (isValueAvailable(m_nTopMargin)) {
						distri.mapTopMargin(nID, m_nTopMargin);
					}
					if (isValueAvailable(m_nLeftMargin)) {
						distri.mapLeftMargin(nID, m_nLeftMargin);
					}
					if (isValueAvailable(m_nRightMargin)) {
						distri.mapRightMargin(nID, m_nRightMargin);
					}
					if (isValueAvailable(m_nGravity)) {
						distri.mapGravity(nID, m_nGravity);
					}
					if (isValueAvailable(m_nLeftPadding)) {
						distri.mapLeftPadding(nID, m_nLeftPadding);
					}
					if (isValueAvailable(m_nRightPadding)) {
						distri.mapRightPadding(nID, m_nRightPadding);
					}
					if (isValueAvailable(m_nTextSize)) {
						distri.mapTextSize(nID, m_nTextSize);
					}
					// The same list object is stored for every ID, so all of them share later
					// edits to it.
					if (m_arrRules != null && m_arrRules.size() > 0) {
						distri.mapRules(nID, m_arrRules);
					}
				}
			}
		}
	}
}
