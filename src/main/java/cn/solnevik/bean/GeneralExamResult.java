/*
 * Groups an AthleticResult, a Statistics and a paper id so that one exam outcome can be passed
 * around as a single object. The Statistics is set and read under the name "common result".
 */
package cn.solnevik.bean;

public class GeneralExamResult {
	private AthleticResult m_athleticResult;
	private Statistics m_statistics;
	private long m_paperID;
	
	public void setAthleticResult(AthleticResult athleticResult){
		m_athleticResult = athleticResult;
	}
	
	public AthleticResult getAthleticResult(){
		return m_athleticResult;
	}
	
	public void setCommonResult(Statistics statistics){
		m_statistics = statistics;
	}
	
	public Statistics getCommonResult(){
		return m_statistics;
	}
	
	public long getPaperID(){
		return m_paperID;
	}
	
	public void setPaperID(long lPaperID){
		m_paperID = lPaperID;
	}
}
