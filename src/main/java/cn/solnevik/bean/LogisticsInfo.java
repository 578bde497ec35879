package cn.solnevik.bean;

import java.util.ArrayList;

/**
 * The user's shipments; code is 1 when there are some, -1 when there are none.
 */
public class LogisticsInfo {
	private int code;
	private ArrayList<LogisticsInfoItem> data;

	public LogisticsInfo(int code, ArrayList<LogisticsInfoItem> data) {
		this.code = code;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public ArrayList<LogisticsInfoItem> getData() {
		return data;
	}
}
