/*
 * Holds one daily-practice setting, a practice count and a string of knowledge-point ids, which
 * loadFromJson fills from the "data" object of a JSON response.
 */
package cn.solnevik.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置每日练习数据
 */
public class DailySettingsRestore {

	/**
	 * 每日练习次数
	 */
	private int times;
	/**
	 * 包含的知识点ids
	 */
	private String strIds;
	
	public void setTimes(int times){
		this.times = times;
	}
	
	public int getTimes(){
		return this.times;
	}
	
	public void setIds(String ids){
		this.strIds = ids;
	}
	
	public String getIds(){
		return strIds;
	}
	
	public boolean loadFromJson(JSONObject json) {
		boolean result = false;
		try {
			// Both reads run before either setter, so if "dailynum" or "pointids" is missing, the
			// exception is swallowed, false is returned and the old values stay untouched.
			JSONObject data = json.getJSONObject("data");
			int times = data.getInt("dailynum");
			String ids = data.getString("pointids");
			this.setTimes(times);
			this.setIds(ids);
			result = true;
		} catch (JSONException e) {
			
		}
		return result;
	}
}
