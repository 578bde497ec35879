/*
 * Holds a practice summary (degree and level strings, frequency strings and pay-time values) that
 * loadFromJson fills from the "data" object of a response. Every value stays as received except
 * dailyfrequency, which getDailyfrequency parses and reformats to one decimal place on each call.
 */
package cn.solnevik.bean;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class PracticeSituation{
	private String times;
	private String masterdegree;
	private String masterlevel;
	private String coverdegree;
	private String coverlevel;
	private String speeddegree;
	private String speedlevel;
	private String accuracydegree;
	private String accuracylevel;
	private String dailyfrequency;
	private String advicefrequency;
	private long dailypaytime;
	private long advicepaytime;
	public String getTimes() {
		return times;
	}
	public void setTimes(String times) {
		this.times = times;
	}
	public String getMasterdegree() {
		return masterdegree;
	}
	public void setMasterdegree(String masterdegree) {
		this.masterdegree = masterdegree;
	}
	public String getMasterlevel() {
		return masterlevel;
	}
	public void setMasterlevel(String masterlevel) {
		this.masterlevel = masterlevel;
	}
	public String getCoverdegree() {
		return coverdegree;
	}
	public void setCoverdegree(String coverdegree) {
		this.coverdegree = coverdegree;
	}
	public String getCoverlevel() {
		return coverlevel;
	}
	public void setCoverlevel(String coverlevel) {
		this.coverlevel = coverlevel;
	}
	public String getSpeeddegree() {
		return speeddegree;
	}
	public void setSpeeddegree(String speeddegree) {
		this.speeddegree = speeddegree;
	}
	public String getSpeedlevel() {
		return speedlevel;
	}
	public void setSpeedlevel(String speedlevel) {
		this.speedlevel = speedlevel;
	}
	public String getAccuracydegree() {
		return accuracydegree;
	}
	public void setAccuracydegree(String accuracydegree) {
		this.accuracydegree = accuracydegree;
	}
	public String getAccuracylevel() {
		return accuracylevel;
	}
	public void setAccuracylevel(String accuracylevel) {
		this.accuracylevel = accuracylevel;
	}
	/**
	 * dailyfrequency must hold a numeric string: Double.parseDouble throws on null, which is the
	 * value before any load, and on text that is not a number. For example, "3.14159" gives "3.1"
	 * and "2" gives "2.0".
	 */
	public String getDailyfrequency() {
		String dailyFrequency = format(Double.parseDouble(dailyfrequency));
		return dailyFrequency;
	}
	public void setDailyfrequency(String dailyfrequency) {
		this.dailyfrequency = dailyfrequency;
	}
	public String getAdvicefrequency() {
		return advicefrequency;
	}
	public void setAdvicefrequency(String advicefrequency) {
		this.advicefrequency = advicefrequency;
	}
	public long getDailypaytime() {
		return dailypaytime;
	}
	public void setDailypaytime(long dailypaytime) {
		this.dailypaytime = dailypaytime;
	}
	public long getAdvicepaytime() {
		return advicepaytime;
	}
	public void setAdvicepaytime(long advicepaytime) {
		this.advicepaytime = advicepaytime;
	}
	/**
	 * The pattern "0.0" fixes exactly one fraction digit and at least one integer digit. A
	 * DecimalFormat built this way uses the default locale's symbols, so the decimal separator may
	 * be a comma, and it rounds half-even.
	 */
	private String format(double d) {
        String str = "0.0";
        DecimalFormat df = new DecimalFormat(str);
        return df.format(d);
    }
	
	/**
	 * Every key is required; the first missing or mistyped one throws, returns false and leaves
	 * the earlier fields set. dailyfrequency is stored as a string without checking that it
	 * parses, so a bad value only shows up later in getDailyfrequency.
	 */
	public boolean loadFromJson(JSONObject json) {
		boolean bRes = false;
		try{
			JSONObject jsonData = json.getJSONObject("data");
			setTimes(jsonData.getString("times"));
			setMasterdegree(jsonData.getString("masterdegree"));
			setMasterlevel(jsonData.getString("masterlevel"));
			setCoverdegree(jsonData.getString("coverdegree"));
			setCoverlevel(jsonData.getString("coverlevel"));
			setSpeeddegree(jsonData.getString("speeddegree"));
			setSpeedlevel(jsonData.getString("speedlevel"));
			setAccuracydegree(jsonData.getString("accuracydegree"));
			setAccuracylevel(jsonData.getString("accuracylevel"));
			setDailyfrequency(jsonData.getString("dailyfrequency"));
			setAdvicefrequency(jsonData.getString("advicefrequency"));
			setDailypaytime(jsonData.getLong("dailypaytime"));
			setAdvicepaytime(jsonData.getLong("advicepaytime"));
			bRes = true;
		} catch(JSONException  e ){
			
		}
		return bRes;
	}
}
