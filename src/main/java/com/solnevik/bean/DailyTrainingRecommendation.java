package com.solnevik.bean;

import java.util.ArrayList;

/**
 * @description:store and manage data about daily training recommendation
 */
public class DailyTrainingRecommendation {
	/** completed times today */
	private int m_nCompletedTimes = 0;
	
	/** can train times today */
	private int m_nSumTimes;

	/** KnowledgeTest arrayList to store all needed down question */
	private ArrayList<KnowledgeTest> m_arrKnowledgeTest = new ArrayList<KnowledgeTest>();
	
	/**
	 * @description:set completed times 
	 */
	public void setTimes(int nTimes){
		m_nCompletedTimes = nTimes;
	}
	
	/**
	 * @description:set can train times
	 */
	public void setSumTimes(int nTimes){
		// Defaults to 0 until set.
		m_nSumTimes = nTimes;
	}

	/**
	 * @description:add categories need to do
	 */
	public void setKnowledgeTest(ArrayList<KnowledgeTest> m_arrKnowledgeTest) {
		// Appends rather than replaces, so passing the same list twice duplicates entries. A null
		// list throws from addAll.
		this.m_arrKnowledgeTest.addAll(m_arrKnowledgeTest);
	}

	/**
	 * @description:return completed times 
	 */
	public int getTimes(){
		return m_nCompletedTimes;
	}
	
	/**
	 * @description:return can answer times 
	 */
	public int getSumTimes(){
		return m_nSumTimes;
	}

	/**
	 * @description:return knowledge test  
	 */
	public ArrayList<KnowledgeTest> getKnowledgeTest() {
		// Returns the internal list, so a caller's changes alter this object.
		return m_arrKnowledgeTest;
	}
}
