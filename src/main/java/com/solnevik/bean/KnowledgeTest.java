/*
 * Holds one row of a knowledge-point test list: title, id, number of times tested and a completion
 * value. All four fields are set only by the constructor and exposed through getters, so an
 * instance never changes after creation.
 */
package com.solnevik.bean;

/**
 * @description 考点测试列表中，每考点的item
 * 
 */
public class KnowledgeTest
{
	private String m_strTitle;			// 考点名称
	private int m_nID; 					// 考点id
	private int m_nTestTimes;			// 显示的测试次数
	private int m_nCompleted;			// 完成度
	public KnowledgeTest(String strTitle, int nID, int nTestTimes, int nCompleted)
	{
		this.m_strTitle = strTitle;
		this.m_nID = nID;
		this.m_nTestTimes = nTestTimes;
		this.m_nCompleted = nCompleted;
	}
	
	/**
	 * 获取考点名称
	 * @return
	 */
	public String getTitle()
	{
		return m_strTitle;
	}
	
	/**
	 * 获取考点id
	 * @return
	 */
	public int getID()
	{
		return m_nID;
	}
	
	/**
	 * 获取显示的测试次数
	 * @return
	 */
	public int getTestTimes()
	{
		return m_nTestTimes;
	}
	
	/**
	 * 获取完成度
	 * @return
	 */
	public int getCompleted()
	{
		return m_nCompleted;
	}
}
