/*
 * Holds actual and forecast right/wrong counts plus a total, filled by loadFromJson from the
 * "data" object of a response.
 */
package cn.solnevik.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class PredictedExercise {
	private int totalnum;
	private int rightnum;
	private int forecastright;
	private int wrongnum;
	private int forecastwrong;
	public int getTotalnum() {
		return totalnum;
	}
	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}
	public int getRightnum() {
		return rightnum;
	}
	public void setRightnum(int rightnum) {
		this.rightnum = rightnum;
	}
	public int getForecastright() {
		return forecastright;
	}
	public void setForecastright(int forecastright) {
		this.forecastright = forecastright;
	}
	public int getWrongnum() {
		return wrongnum;
	}
	public void setWrongnum(int wrongnum) {
		this.wrongnum = wrongnum;
	}
	public int getForecastwrong() {
		return forecastwrong;
	}
	public void setForecastwrong(int forecastwrong) {
		this.forecastwrong = forecastwrong;
	}
	/**
	 * All five keys are required and read in order; the first missing or non-integer value throws,
	 * so the method returns false with the earlier counts already overwritten. No check ties the
	 * counts to totalnum.
	 */
	public boolean loadFromJson(JSONObject json) {
		boolean bRes = false;
		try{
			JSONObject jsonObj = json.getJSONObject("data");
			setTotalnum(jsonObj.getInt("totalnum"));
			setRightnum(jsonObj.getInt("rightnum"));
			setForecastright(jsonObj.getInt("forecastright"));
			setWrongnum(jsonObj.getInt("wrongnum"));
			setForecastwrong(jsonObj.getInt("forecastwrong"));
			bRes = true;
		} catch (JSONException e){
			
		}
		
		return bRes;
	}

}
