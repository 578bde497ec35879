package cn.solnevik.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The id, name and error count come from one JSON record. The total is supplied by the caller, so
 * one shared total can be stamped onto every record.
 */
public class ErrorRecordData {
	/**
	 * id
	 */
	private int id;
	/**
	 * 名称
	 */
	private String name;
	/**
	 * 错误数
	 */
	private long errornum;
	/**
	 * 总数
	 */
	private long count;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getErrornum() {
		return errornum;
	}

	public void setErrornum(long errornum) {
		this.errornum = errornum;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	/**
	 * The setters run one by one, so if "errornum" is missing, id, name and count are already
	 * overwritten even though false is returned.
	 */
	public boolean loadFromJson(JSONObject json, long count) {
		boolean result = false;
		try {

			setId(json.getInt("id"));
			setName(json.getString("name"));
			setCount(count);
			setErrornum(json.getLong("errornum"));

			result = true;
		} catch (JSONException e) {

		}
		return result;
	}

}
