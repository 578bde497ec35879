/*
 * Keeps layout settings per view ID (size, margins, gravity, padding, text size and RelativeLayout
 * rules) in sparse maps and applies them to views. The maps are filled through the map* methods,
 * usually by setValue, which lets a UIDistributionValue push all its containers in. Distribute
 * then builds LayoutParams of the chosen layout class from the stored values. All callers share
 * the single uiDis instance and its maps, so an ID must be mapped before Distribute is called for
 * it.
 */
package com.zalbenor;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.general.basis.Utility;

import java.util.ArrayList;

/**
 * UI Distribution for Relative Layout, Linear Layout, Frame Layout
 */
public class UIDistribution {
	/**
	 * Layout type codes passed to Distribute to choose the LayoutParams class.
	 */
	static public final int Layout_Linear = 1;
	static public final int Layout_Frame = 2;
	static public final int Layout_Relative = 3;

	/**
	 * The constructor is private, so this is the only instance; entries are never removed, and a
	 * later map call for the same ID replaces the earlier value.
	 */
	static public UIDistribution uiDis = new UIDistribution();

	private UIDistribution() {
	}

	/**
	 * Merges the value's entries into the existing maps without clearing them first.
	 */
	public void setValue(UIDistributionValue value) {
		value.map(this);
	}

	/**
	 * Any layoutType other than the three constants does nothing and logs nothing.
	 */
	public void Distribute(int ID, View widget, int layoutType, String widgetName) {
		switch (layoutType) {
		case Layout_Linear:
			DistributeLinear(ID, widget, widgetName);
			break;
		case Layout_Frame:
			DistributeFrame(ID, widget, widgetName);
			break;
		case Layout_Relative:
			DistributeRelative(ID, widget, widgetName);
			break;
		}
	}

	private void DistributeLinear(int ID, View widget, String widgetName) {
		// SparseIntArray.get returns 0 for a missing key, so an ID gets laid out only when both
		// width and height are mapped to positive values; MATCH_PARENT (-1) and WRAP_CONTENT (-2)
		// fail this test and only the failure message is logged.
		if (m_mapID2Width.get(ID) > 0 && m_mapID2Height.get(ID) > 0) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					m_mapID2Width.get(ID), m_mapID2Height.get(ID));
			// A gravity of 0 or an unmapped one keeps the LayoutParams default.
			if (m_mapID2LayoutGravity.get(ID) > 0) {
				params.gravity = m_mapID2LayoutGravity.get(ID);
			}
			// Only positive margins are applied; the bottom margin is never set.
			if (m_mapID2TopMargin.get(ID) > 0) {
				params.topMargin = m_mapID2TopMargin.get(ID);
			}
			if (m_mapID2LeftMargin.get(ID) > 0) {
				params.leftMargin = m_mapID2LeftMargin.get(ID);
			}
			if (m_mapID2RightMargin.get(ID) > 0) {
				params.rightMargin = m_mapID2RightMargin.get(ID);
			}
			if (widget != null) {
				widget.setLayoutParams(params);
				// Padding is always applied, with 0 for unmapped sides, and the top and bottom
				// padding are forced to 0, replacing any the view already had.
				widget.setPadding(m_mapID2LeftPadding.get(ID), 0,
						m_mapID2RightPadding.get(ID), 0);
				if (m_mapID2Gravity.get(ID) > 0 && widget instanceof TextView) {
					((TextView) widget).setGravity(m_mapID2Gravity.get(ID));
				}
				// TextView.setTextSize(float) reads the value in scaled pixels; for example, 14
				// means 14sp.
				if (m_mapID2TextSize.get(ID) > 0 && widget instanceof TextView) {
					((TextView) widget).setTextSize(m_mapID2TextSize.get(ID));
				}
			} else {
				Utility.logI(widgetName + " Initialization Failed !");
			}
		} else {
			Utility.logI(widgetName + " Distribute Failed !");
		}

	}

	/**
	 * Same steps as DistributeLinear, but with FrameLayout.LayoutParams.
	 */
	private void DistributeFrame(int ID, View widget, String widgetName) {
		if (m_mapID2Width.get(ID) > 0 && m_mapID2Height.get(ID) > 0) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					m_mapID2Width.get(ID), m_mapID2Height.get(ID));
			if (m_mapID2LayoutGravity.get(ID) > 0) {
				params.gravity = m_mapID2LayoutGravity.get(ID);
			}
			if (m_mapID2TopMargin.get(ID) > 0) {
				params.topMargin = m_mapID2TopMargin.get(ID);
			}
			if (m_mapID2LeftMargin.get(ID) > 0) {
				params.leftMargin = m_mapID2LeftMargin.get(ID);
			}
			if (m_mapID2RightMargin.get(ID) > 0) {
				params.rightMargin = m_mapID2RightMargin.get(ID);
			}
			if (widget != null) {
				widget.setLayoutParams(params);
				widget.setPadding(m_mapID2LeftPadding.get(ID), 0,
						m_mapID2RightPadding.get(ID), 0);
				if (m_mapID2Gravity.get(ID) > 0 && widget instanceof TextView) {
					((TextView) widget).setGravity(m_mapID2Gravity.get(ID));
				}
				if (m_mapID2TextSize.get(ID) > 0 && widget instanceof TextView) {
					((TextView) widget).setTextSize(m_mapID2TextSize.get(ID));
				}
			} else {
				Utility.logI(widgetName + " Initialization Failed !");
			}
		} else {
			Utility.logI(widgetName + " Distribute Failed !");
		}
	}

	/**
	 * RelativeLayout.LayoutParams has no gravity field, so layout gravity is ignored here; rules
	 * take its place.
	 */
	private void DistributeRelative(int ID, View widget, String widgetName) {
		if (m_mapID2Width.get(ID) > 0 && m_mapID2Height.get(ID) > 0) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					m_mapID2Width.get(ID), m_mapID2Height.get(ID));

			if (m_mapID2TopMargin.get(ID) > 0) {
				params.topMargin = m_mapID2TopMargin.get(ID);
			}
			if (m_mapID2LeftMargin.get(ID) > 0) {
				params.leftMargin = m_mapID2LeftMargin.get(ID);
			}
			if (m_mapID2RightMargin.get(ID) > 0) {
				params.rightMargin = m_mapID2RightMargin.get(ID);
			}

			// Each stored int goes to addRule(int), which sets that verb with no anchor view, e.g.
			// RelativeLayout.CENTER_IN_PARENT; rules that need an anchor ID cannot be expressed
			// this way.
			if (m_mapID2Rules.get(ID) != null
					&& m_mapID2Rules.get(ID).size() > 0) {
				for (int i = 0; i < m_mapID2Rules.get(ID).size(); i++) {
					params.addRule(m_mapID2Rules.get(ID).get(i));
				}
			}

			if (widget != null) {
				widget.setLayoutParams(params);
				widget.setPadding(m_mapID2LeftPadding.get(ID), 0,
						m_mapID2RightPadding.get(ID), 0);
				if (m_mapID2Gravity.get(ID) > 0 && widget instanceof TextView) {
					((TextView) widget).setGravity(m_mapID2Gravity.get(ID));
				}
				if (m_mapID2TextSize.get(ID) > 0 && widget instanceof TextView) {
					((TextView) widget).setTextSize(m_mapID2TextSize.get(ID));
				}
			} else {
				Utility.logI(widgetName + " Initialization Failed !");
			}
		} else {
			Utility.logI(widgetName + " Distribute Failed !");
		}
	}

	/**
	 * Each map* method stores one setting for one ID; the null checks only guard the field
	 * initialisers.
	 */
	public void mapWidth(int nID, int nWidth) {
		if (m_mapID2Width != null) {
			m_mapID2Width.put(nID, nWidth);
		}
	}

	/**
	 * The capacity of 100 is only the initial size; SparseIntArray grows as needed.
	 */
	private SparseIntArray m_mapID2Width = new SparseIntArray(100);

	public void mapHeight(int nID, int nHeight) {
		if (m_mapID2Height != null) {
			m_mapID2Height.put(nID, nHeight);
		}
	}

	private SparseIntArray m_mapID2Height = new SparseIntArray(100);

	public void mapLayoutGravity(int nID, int nGravity) {
		if (m_mapID2LayoutGravity != null) {
			m_mapID2LayoutGravity.put(nID, nGravity);
		}
	}

	private SparseIntArray m_mapID2LayoutGravity = new SparseIntArray(100);

	public void mapGravity(int nID, int nGravity) {
		if (m_mapID2Gravity != null) {
			m_mapID2Gravity.put(nID, nGravity);
		}
	}

	private SparseIntArray m_mapID2Gravity = new SparseIntArray(100);

	public void mapTopMargin(int nID, int nTopMargin) {
		if (m_mapID2TopMargin != null) {
			m_mapID2TopMargin.put(nID, nTopMargin);
		}
	}

	private SparseIntArray m_mapID2TopMargin = new SparseIntArray(100);

	public void mapLeftMargin(int nID, int nLeftMargin) {
		if (m_mapID2LeftMargin != null) {
			m_mapID2LeftMargin.put(nID, nLeftMargin);
		}
	}

	private SparseIntArray m_mapID2LeftMargin = new SparseIntArray(100);

	public void mapRightMargin(int nID, int nRightMargin) {
		if (m_mapID2RightMargin != null) {
			m_mapID2RightMargin.put(nID, nRightMargin);
		}
	}

	private SparseIntArray m_mapID2RightMargin = new SparseIntArray(100);

	public void mapLeftPadding(int nID, int nLeftPadding) {
		if (m_mapID2LeftPadding != null) {
			m_mapID2LeftPadding.put(nID, nLeftPadding);
		}
	}

	private SparseIntArray m_mapID2LeftPadding = new SparseIntArray(100);

	public void mapRightPadding(int nID, int nRightPadding) {
		if (m_mapID2RightPadding != null) {
			m_mapID2RightPadding.put(nID, nRightPadding);
		}
	}

	private SparseIntArray m_mapID2RightPadding = new SparseIntArray(100);

	public void mapTextSize(int nID, int nTextSize) {
		if (m_mapID2TextSize != null) {
			m_mapID2TextSize.put(nID, nTextSize);
		}
	}

	private SparseIntArray m_mapID2TextSize = new SparseIntArray(100);

	/**
	 * The list itself is stored, not a copy, so changes made later to the caller's list show up
	 * when Distribute runs.
	 */
	public void mapRules(int nID, ArrayList<Integer> arrRules) {
		if (m_mapID2Rules != null) {
			m_mapID2Rules.put(nID, arrRules);
		}
	}

	private SparseArray<ArrayList<Integer>> m_mapID2Rules = new SparseArray<ArrayList<Integer>>(
			100);
}
