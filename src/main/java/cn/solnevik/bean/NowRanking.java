package cn.solnevik.bean;

/**
 * The user's place in today's super league ranking, when it was computed and the text shown with it.
 */
public class NowRanking {
	private int selfRanking;
	private String updateTime;
	private String detail;

	public int getSelfRanking() {
		return selfRanking;
	}

	public void setSelfRanking(int selfRanking) {
		this.selfRanking = selfRanking;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
