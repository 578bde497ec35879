package com.solnevik.bean;

import android.content.Context;

import cn.solnevik.net.URLConfigure;

import com.general.datacache.DataModel;
import com.general.datacache.DataType;

/**
 * Save the Predicted information into the data model
 */
public class PredictedInfo extends DataModel {
	
	/**
	 * Counts are tied to the user name saved with them. The getters return 0 when the stored name
	 * differs from the current URLConfigure user name.
	 */
	private PredictedInfo() {
		super(false);
		addMember("totalnum", DataType.INT, 0);
		addMember("wrongnum", DataType.INT, 0);
		addMember("correctnum", DataType.INT, 0);
		addMember("unmasterednum", DataType.INT, 0);
		addMember("masterednum", DataType.INT, 0);
		addMember("username", DataType.STRING_LONGLONG);
	}

	/**
	 * Sets predicted total number
	 * @param nNum
	 */
	public void setTotalNumber(int nNum) {
		// The individual setters do not save anything. Only save(...) below persists the values.
		setItem("totalnum", nNum);
	}

	/**
	 * Sets predicted wrong number
	 * @param nNum
	 */
	public void setWrongNumber(int nNum) {
		setItem("wrongnum", nNum);
	}

	/**
	 * Sets predicted correct number
	 * @param nNum
	 */
	public void setCorrectNumber(int nNum) {
		setItem("correctnum", nNum);
	}

	/**
	 * Sets predicted unmastered number
	 * @param nNum
	 */
	public void setUnmasteredNumber(int nNum) {
		setItem("unmasterednum", nNum);
	}

	/**
	 * Sets predicted mastered number
	 * @param nNum
	 */
	public void setMasteredNumber(int nNum) {
		setItem("masterednum", nNum);
	}
	
	private void setUserName() {
		setItem("username", URLConfigure.getInstance(context).getUserName());
	}

	/**
	 * Gets predicted total number
	 * @return int
	 */
	public int getTotalNumber() {
		// For example, counts saved for user A read as 0 once URLConfigure reports user B, until
		// save(...) runs again for B.
		return getUserName().equals(URLConfigure.getInstance(context).getUserName())
				&& (getItem("totalnum", context) != null) ? (Integer) getItem(
				"totalnum", context) : 0;
	}

	/**
	 * Gets predicted wrong number
	 * @return int
	 */
	public int getWrongNumber() {
		return getUserName().equals(URLConfigure.getInstance(context).getUserName())
				&& (getItem("wrongnum", context) != null) ? (Integer) getItem(
				"wrongnum", context) : 0;
	}

	/**
	 * Gets predicted correct number
	 * @return int
	 */
	public int getCorrectNumber() {
		return getUserName().equals(URLConfigure.getInstance(context).getUserName())
				&& (getItem("correctnum", context) != null) ? (Integer) getItem(
				"correctnum", context) : 0;
	}

	/**
	 * Gets predicted unmastered number
	 * @return int
	 */
	public int getUnmasteredNumber() {
		return getUserName().equals(URLConfigure.getInstance(context).getUserName())
				&& (getItem("unmasterednum", context) != null) ? (Integer) getItem(
				"unmasterednum", context) : 0;
	}

	/**
	 * Gets predicted mastered number
	 * @return int
	 */
	public int getMasteredNumber() {
		return getUserName().equals(URLConfigure.getInstance(context).getUserName())
				&& (getItem("masterednum", context) != null) ? (Integer) getItem(
				"masterednum", context) : 0;
	}
	
	public String getUserName() {
		// Returns "" when no name is stored, so the comparisons in the getters never see null.
		return getItem("username", context) == null ? "" : (String) getItem(
			"username", context);
	}

	/**
	 * Save predicted information
	 * @param nTotalNum
	 * @param nWrongNum
	 * @param nCorrectNum
	 * @param nUnmasteredNum
	 * @param nMasteredNum
	 */
	public void save(int nTotalNum, int nWrongNum, int nCorrectNum, int nUnmasteredNum, int nMasteredNum) {
		setTotalNumber(nTotalNum);
		setWrongNumber(nWrongNum);
		setCorrectNumber(nCorrectNum);
		setUnmasteredNumber(nUnmasteredNum);
		setMasteredNumber(nMasteredNum);
		// Stamps the current user name before saving, so the getters accept these counts for that
		// user.
		setUserName();
		save(context);
		clear();
	}

	private static Context context;
	private static PredictedInfo predictedinfo;

	public static PredictedInfo getInstance(Context cont) {
		context = cont;
		if (predictedinfo == null) {
			predictedinfo = new PredictedInfo();
		}
		return predictedinfo;
	}

}
