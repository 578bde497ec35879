/*
 * Holds a status value together with yesterday's and today's ranking objects. loadFromJson copies
 * a server response into the status and into the yesterday ranking.
 */
package cn.solnevik.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class RankActivity {
	
    private int auditonsStatus;
    
    private YesterdayRanking yesterdayranking;
    
    private NowRanking nowranking;
    
	public int getAuditonsStatus() {
		return auditonsStatus;
	}

	public void setAuditonsStatus(int auditonsStatus) {
		this.auditonsStatus = auditonsStatus;
	}

	public YesterdayRanking getYesterdayranking() {
		return yesterdayranking;
	}

	public void setYesterdayranking(YesterdayRanking yesterdayranking) {
		this.yesterdayranking = yesterdayranking;
	}

	public NowRanking getNowranking() {
		return nowranking;
	}

	public void setNowranking(NowRanking nowranking) {
		this.nowranking = nowranking;
	}

	public RankActivity(int auditonsStatus, YesterdayRanking yesterdayranking,
			NowRanking nowranking) {
		this.auditonsStatus = auditonsStatus;
		this.yesterdayranking = yesterdayranking;
		this.nowranking = nowranking;
	}

	public RankActivity() {
	}

	/**
	 * auditionsStatus, selfRanking, updateTime and detail are all required. The last three go into
	 * yesterdayranking, which must already be set through the constructor or setter, because the
	 * no-argument constructor leaves it null and only JSONException is caught. nowranking is not
	 * touched here.
	 */
	public boolean loadFromJson(JSONObject json) {
		boolean result = false;
		try {
			setAuditonsStatus(json.getInt("auditionsStatus"));
			yesterdayranking.setSelfRanking(json.getInt("selfRanking"));
			yesterdayranking.setUpdateTime(json.getString("updateTime"));
			yesterdayranking.setDetail(json.getString("detail"));
			new Datas();
			result = true;
		} catch (JSONException e) {
		}
		return result;
	}
}
