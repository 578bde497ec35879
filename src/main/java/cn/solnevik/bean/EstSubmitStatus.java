/*
 * Wraps the integer submit status returned in a JSON "data" field and decides from it whether the
 * report may be opened.
 */
package cn.solnevik.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class EstSubmitStatus {
	
	public final static int SUBMIT_WEB_CONFLICT = 0;
	
	public final static int SUBMIT_SUCCESS = 1;

	private int status;
	
	/**
	 * Both known codes, 0 and 1, grant access. Any other value, for example 2, returns false.
	 */
	public boolean getAccessToReport(){
		
		if(status == SUBMIT_SUCCESS || status == SUBMIT_WEB_CONFLICT){
			return true;
		}
		return false;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getStatus(){
		return this.status;
	}
	
	public boolean loadFromJson(JSONObject json) {

		boolean result = false;
		try {
			setStatus(json.getInt("data"));
			result = true;
		} catch (JSONException e) {
			
		}
		return result;
	}
}
