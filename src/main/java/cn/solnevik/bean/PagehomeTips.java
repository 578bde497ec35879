/*
 * Holds one home-page tip message, filled from JSON by loadFromJson.
 */
package cn.solnevik.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class PagehomeTips {
	private int msgid;
	private int usetype;
	private String title;
	private String content;
	public int getMsgid() {
		return msgid;
	}
	public void setMsgid(int msgid) {
		this.msgid = msgid;
	}
	public int getUsetype() {
		return usetype;
	}
	public void setUsetype(int usetype) {
		this.usetype = usetype;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * Requires msgid, usetype and title; a missing or mistyped key throws, ends the load with
	 * false and may leave earlier fields set. The content field is not read here and keeps
	 * whatever its setter last stored.
	 */
	public boolean loadFromJson(JSONObject json){
		boolean bRes = false;
		try{
			setMsgid(json.getInt("msgid"));
			setUsetype(json.getInt("usetype"));
			setTitle(json.getString("title"));
			bRes = true;
		} catch (JSONException e){
			
		}
		return bRes;
	}
}
