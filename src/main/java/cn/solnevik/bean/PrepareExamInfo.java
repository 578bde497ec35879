/*
 * Holds exam-preparation timing data, a list of time-score entries and per-subject time strings,
 * filled by loadFromJson from the "data" object of a response.
 */
package cn.solnevik.bean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PrepareExamInfo {
	/**
	 * Each map in the list holds a single entry whose key is its own list index as a string.
	 */
	private ArrayList<HashMap<String, String>> timescore ;
	private String averagetime;
	private String commonsense_time;
	private String language_time;
	private String quantityrel_time;
	private String inference_time;
	private String dataanalysis_time;
	public ArrayList<HashMap<String, String>> getTimescore() {
		return timescore;
	}
	public void setTimescore(ArrayList<HashMap<String, String>> timescore) {
		this.timescore = timescore;
	}
	public String getAveragetime() {
		return averagetime;
	}
	public void setAveragetime(String averagetime) {
		this.averagetime = averagetime;
	}
	public String getCommonsense_time() {
		return commonsense_time;
	}
	public void setCommonsense_time(String commonsense_time) {
		this.commonsense_time = commonsense_time;
	}
	public String getLanguage_time() {
		return language_time;
	}
	public void setLanguage_time(String language_time) {
		this.language_time = language_time;
	}
	public String getQuantityrel_time() {
		return quantityrel_time;
	}
	public void setQuantityrel_time(String quantityrel_time) {
		this.quantityrel_time = quantityrel_time;
	}
	public String getInference_time() {
		return inference_time;
	}
	public void setInference_time(String inference_time) {
		this.inference_time = inference_time;
	}
	public String getDataanalysis_time() {
		return dataanalysis_time;
	}
	public void setDataanalysis_time(String dataanalysis_time) {
		this.dataanalysis_time = dataanalysis_time;
	}
	/**
	 * timescore must be an object whose keys run "0", "1" and so on up to its size minus one,
	 * because the loop looks keys up by index rather than iterating names. For example,
	 * {"0":"a","1":"b"} becomes [{"0":"a"},{"1":"b"}], while {"1":"a"} throws on key "0".
	 * timescore is stored before the string fields are read, so a later missing key returns false
	 * with the list already replaced.
	 */
	public boolean loadFromJson(JSONObject json) {
		boolean bRes = false;
		try{
			JSONObject jsonData = json.getJSONObject("data");
			ArrayList<HashMap<String, String>> arrList=new ArrayList<HashMap<String,String>>();
			JSONObject jsonscrore= jsonData.getJSONObject("timescore");
			for(int i=0;i<jsonscrore.length();i++){
				HashMap<String, String> hashmap=new HashMap<String, String>();
				hashmap.put(String.valueOf(i), jsonscrore.getString(String.valueOf(i)));
				arrList.add(hashmap);
			}
			setTimescore(arrList);
			setAveragetime(jsonData.getString("averagetime"));
			setCommonsense_time(jsonData.getString("commonsense_time"));
			setLanguage_time(jsonData.getString("language_time"));
			setQuantityrel_time(jsonData.getString("quantityrel_time"));
			setInference_time(jsonData.getString("inference_time"));
			setDataanalysis_time(jsonData.getString("dataanalysis_time"));
			bRes = true;
		} catch(JSONException e){
			
		}
		return bRes;
	}
	
}
