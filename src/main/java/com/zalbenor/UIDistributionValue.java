/*
 * Holds containers and replays each into a UIDistribution in list order, so later containers
 * override earlier values for shared IDs.
 */
package com.zalbenor;

import java.util.ArrayList;

/**
 * UI Distribution Values
 */
public class UIDistributionValue {
	public ArrayList<UIDistributionContainer> m_arrDistributionDesign = new ArrayList<UIDistributionContainer>();

	public UIDistributionValue() {
	}

	public void map(UIDistribution distri) {
		for (int i = 0; i < m_arrDistributionDesign.size(); i++) {
			m_arrDistributionDesign.get(i).MapValueToDistribution(distri);
		}
	}
}
