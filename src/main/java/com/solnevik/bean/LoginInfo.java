/*
 * Keeps login data for the current user in two separate stores. A DataModel singleton holds
 * username, password, verify code, area id, user id, key, device id, version, channel and login
 * count; setters stage these values and the save methods persist them. The underscore-named
 * methods bypass that store and use SharedPreferences directly: user id, username and password go
 * to "login_info_user", while area id, key, mac, version and channel go to "login_info". Values
 * are never copied between the two stores, and each store's getters use different fallbacks.
 */
package com.solnevik.bean;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.general.datacache.DataModel;
import com.general.datacache.DataType;

/**
 * Saves the login information (username, password)
 */
public class LoginInfo extends DataModel
{
	 /**
	  * Member keys for the DataModel store. The SharedPreferences methods use their own literal
	  * keys, for example "mac" where this store uses "imei".
	  */
	 private static final String MEMBER_USERNAME = "username";
	 private static final String MEMBER_PASSWORD = "password";
	 private static final String MEMBER_AREAID = "areaid";
	 private static final String MEMBER_USERID = "userid";//用户id
	 private static final String MEMBER_KEY = "key";//用户key
	 private static final String MEMBER_MAC = "imei";//手机mac地址
	 private static final String MEMBER_VERSON = "verson";//版本号
	 private static final String MEMBER_CHANNEL = "channel";// 渠道号
	 private static final String MEMBER_LOGINNUM = "loginnum";
	 private static final String MEMBER_VERIFYCODE = "verifycode";// 验证码
	private LoginInfo()
	{	
		 super(false);
		 // set user name to a short string
		 addMember(MEMBER_USERNAME, DataType.STRING_SHORT);
		 // set password to a medium string
		 addMember(MEMBER_PASSWORD, DataType.STRING_MEDIUM);
		 // user verify code
		 addMember(MEMBER_VERIFYCODE, DataType.STRING_SHORT);
		 // set area id to an integer
		 addMember(MEMBER_AREAID, DataType.INT);
		 // set UserId to a longlong string
		 addMember(MEMBER_USERID, DataType.STRING_LONGLONG);
		 // set key to a long long string
		 addMember(MEMBER_KEY, DataType.STRING_LONGLONG);
		 // set user Mac address to a long long string
		 addMember(MEMBER_MAC, DataType.STRING_LONGLONG);
		 // set user version to a long long string
		 addMember(MEMBER_VERSON, DataType.STRING_LONGLONG);
		 addMember(MEMBER_CHANNEL, DataType.STRING_LONGLONG);
		 // loginnum defaults to -1, the same value getLoginNum returns when the item is null.
		 addMember(MEMBER_LOGINNUM, DataType.INT,-1);  
		 addMember(MEMBER_VERIFYCODE, DataType.STRING_SHORT);
		 addMember(MEMBER_VERIFYCODE, DataType.STRING_SHORT);
	}
	
	public void setUserName(String strUserName)
	{
		 // A null username is ignored, leaving any previously staged value in place. setPassword
		 // and setVerifyCode follow the same rule.
		 if(strUserName != null)
		 {
			 setItem(MEMBER_USERNAME, strUserName);
		 }
	}
	
	public void setPassword(String strPassword)
	{
		if(strPassword != null)
		{
			setItem(MEMBER_PASSWORD, strPassword);
		}
	}

	public void setVerifyCode(String strVerifyCode)
	{
		if(strVerifyCode != null)
		{
			setItem(MEMBER_VERIFYCODE, strVerifyCode);
		}
	}
	public void setAreaID(int nID)
	{
		// Negative ids are dropped, so 0 is stored but -1 is not.
		if(nID >= 0)
		{
			setItem(MEMBER_AREAID, nID);
		}
	}
	
	public void setLoginNum(int num) {
		// Only counts above 0 are stored, so setLoginNum(0) leaves the current value, which starts
		// at -1.
		if (num > 0) {
			setItem(MEMBER_LOGINNUM, num);
		}
	}
	
	public void setUserID(String userid) {
		// Unlike setUserName, a null here stores "" and overwrites any earlier value. setMAC,
		// setVersion, setChannel and setUserKey behave the same way.
		if(userid == null) {
			setItem(MEMBER_USERID, "");
		} else {
			setItem(MEMBER_USERID, userid);
		}
	}
	
	public String getUserID() {
		// Falls back to "" when the item is null. The cast assumes the member holds a String.
		return getItem(MEMBER_USERID, context) == null ? "" : (String) getItem(MEMBER_USERID, context);
	}
	
	public void setMAC(String mac) {
		if(mac == null) {
			setItem(MEMBER_MAC, "");
		} else {
			setItem(MEMBER_MAC, mac);
		}
	}
	public String getMAC() {
		return getItem(MEMBER_MAC, context) == null ? "" : (String) getItem(MEMBER_MAC, context);
	}
	
	public void setVersion(String strVerson) {
		if (strVerson == null) {
			setItem(MEMBER_VERSON, "");
		} else {
			setItem(MEMBER_VERSON, strVerson);
		}
	}
	
	/**
	 * The parameter shadows the static context, so this read uses the caller's Context rather than
	 * the one passed to getInstance.
	 */
	public String getVersion(Context context) {
		return getItem(MEMBER_VERSON, context) == null ? "" : (String) getItem(MEMBER_VERSON, context);
	}
	
	public void setChannel(String strChannel) {
		if (strChannel == null) {
			setItem(MEMBER_CHANNEL, "");
		} else {
			setItem(MEMBER_CHANNEL, strChannel);
		}
	}
	
	public String getChannel() {
		return getItem(MEMBER_CHANNEL, context) == null ? "" : (String) getItem(MEMBER_CHANNEL, context);
	}
	
	
	public void setUserKey(String userkey){
		if(userkey == null) {
			setItem(MEMBER_KEY, "");
		} else {
			setItem(MEMBER_KEY, userkey);
		}
	}
	
	public String getUserKey(){
		return getItem(MEMBER_KEY, context) == null ? "" : (String) getItem(MEMBER_KEY, context);
	}
	
	public String getUserName()
	{
		return getItem(MEMBER_USERNAME, context) == null ? "" : (String) getItem(MEMBER_USERNAME, context);
	}
	
	public String getPassword()
	{
		return getItem(MEMBER_PASSWORD, context) == null ? "" : (String) getItem(MEMBER_PASSWORD, context);
	}
	public String getVerifyCode()
	{
		return getItem(MEMBER_VERIFYCODE, context) == null ? "" : (String) getItem(MEMBER_VERIFYCODE, context);
	}
	
	public int getAreaID()
	{
		// -1 means no area id is stored, which keeps it distinct from 0, a value that setAreaID
		// accepts.
		return getItem(MEMBER_AREAID, context) == null ? -1 : (Integer) getItem(MEMBER_AREAID, context);
	}
	
	public int getLoginNum() {
		return getItem(MEMBER_LOGINNUM, context) == null ? -1 : (Integer) getItem(MEMBER_LOGINNUM, context);
	}
	
	/**
	 * Null arguments skip their setters. For example, save(null, "pw", null) updates only the
	 * password before persisting, and then clear() runs.
	 */
	public void save(String strUserName, String strPassword, String strVerifyCode)
	{
		setUserName(strUserName);
		setPassword(strPassword);
		setVerifyCode(strVerifyCode);
		save(context);
		clear();
	}
	
	public  void save(int nAreaID)
	{
		setAreaID(nAreaID);
		save(context);
		clear();
	}
	
	// save mac to database
	public void saveMac(String str_mac) {
		// Persists without calling clear() afterwards, unlike the two save overloads. saveVersion
		// behaves the same way.
		setMAC(str_mac);
		save(context);
	}
	
	// SAVE VERSION AND CHANNEL
	public void saveVersion(String strVerson,String strChannel) {
		 setVersion(strVerson);
		 setChannel(strChannel);
		 save(context);
	}
	

	
	public void delete()
	{
		// Calls clear() first, then clear(context) with the stored Context. Only the DataModel
		// store is affected; SharedPreferences entries remain until login_delete runs.
		clear();
		clear(context);
		
	}
	
	/**
	 * Replaced on each getInstance call. Every getter and save without a Context parameter uses
	 * the Context passed most recently.
	 */
	private static Context context;
	private static LoginInfo loginfo;
	
	public static LoginInfo getInstance(Context cont)
	{
		context = cont;
		if(loginfo == null)
		{
			loginfo = new LoginInfo();
		}
		return loginfo;
	}
	
	/** set user id into sharepreference **/		
public void set_UserId(Context context, String userid) {
		//  using sharepreference to save data
		SharedPreferences sp = context.getSharedPreferences("login_info_user", Activity.MODE_PRIVATE);
        // commit() writes synchronously on the calling thread and returns whether it succeeded.
        // That result is ignored here and in every other setter below.
        Editor editor = sp.edit();
		editor.putString("userid", userid);
		editor.commit();
	}
	
public String get_UserId(Context context) {
		
		// read from the sharepreference
		SharedPreferences sp = context.getSharedPreferences("login_info_user", Activity.MODE_PRIVATE);
		// A missing user id reads as "0", whereas get_UserName and get_Password return "".
		String userid = sp.getString("userid", "0");
		return userid;
	}

public void set_UserName(Context context, String username) {
	//  using sharepreference to save data
	SharedPreferences sp = context.getSharedPreferences("login_info_user", Activity.MODE_PRIVATE);
	Editor editor = sp.edit();
	editor.putString("username", username);
	editor.commit();
}
public String get_UserName(Context context) {
	
	// read from the sharepreference
	SharedPreferences sp = context.getSharedPreferences("login_info_user", Activity.MODE_PRIVATE);
	String username = sp.getString("username", "");
	return username;
}

public void set_Password(Context context, String password) {
	//  using sharepreference to save data
	SharedPreferences sp = context.getSharedPreferences("login_info_user", Activity.MODE_PRIVATE);
	Editor editor = sp.edit();
	editor.putString("password", password);
	editor.commit();
}


public String get_Password(Context context) {
	
	// read from the sharepreference
	SharedPreferences sp = context.getSharedPreferences("login_info_user", Activity.MODE_PRIVATE);
	String password = sp.getString("password", "");
	return password;
}

public void set_AreaId(Context context, int areaid) {
	//  using sharepreference to save data
	SharedPreferences sp = context.getSharedPreferences("login_info", Activity.MODE_PRIVATE);
	Editor editor = sp.edit();
	editor.putInt("areaid", areaid);
	editor.commit();
}



public int get_AreaId(Context context) {
	
	// read from the sharepreference
	SharedPreferences sp = context.getSharedPreferences("login_info", Activity.MODE_PRIVATE);
	// Returns 0 when unset, while the DataModel getAreaID returns -1.
	int areaid = sp.getInt("areaid", 0);
	return areaid;
}



public void set_Key(Context context, String key) {
	//  using sharepreference to save data
	SharedPreferences sp = context.getSharedPreferences("login_info", Activity.MODE_PRIVATE);
	Editor editor = sp.edit();
	editor.putString("key", key);
	editor.commit();
}


public String get_Key(Context context) {
	
	// read from the sharepreference
	SharedPreferences sp = context.getSharedPreferences("login_info", Activity.MODE_PRIVATE);
	// Key, version and channel default to "0" when missing, but mac defaults to "".
	String key = sp.getString("key", "0");
	return key;
}

public void set_Mac(Context context, String mac) {
	//  using sharepreference to save data
	SharedPreferences sp = context.getSharedPreferences("login_info", Activity.MODE_PRIVATE);
	Editor editor = sp.edit();
	editor.putString("mac", mac);
	editor.commit();
}


public String get_Mac(Context context) {
	
	// read from the sharepreference
	SharedPreferences sp = context.getSharedPreferences("login_info", Activity.MODE_PRIVATE);
	String mac = sp.getString("mac", "");
	return mac;
}


public void set_Version(Context context, String version) {
	//  using sharepreference to save data
	SharedPreferences sp = context.getSharedPreferences("login_info", Activity.MODE_PRIVATE);
	Editor editor = sp.edit();
	editor.putString("version", version);
	editor.commit();
}


public String get_Version(Context context) {
	
	// read from the sharepreference
	SharedPreferences sp = context.getSharedPreferences("login_info", Activity.MODE_PRIVATE);
	String version = sp.getString("version", "0");
	return version;
}

public void set_Channel(Context context, String channel) {
	//  using sharepreference to save data
	SharedPreferences sp = context.getSharedPreferences("login_info", Activity.MODE_PRIVATE);
	Editor editor = sp.edit();
	editor.putString("channel", channel);
	editor.commit();
}


public String get_Channel(Context context) {
	
	// read from the sharepreference
	SharedPreferences sp = context.getSharedPreferences("login_info", Activity.MODE_PRIVATE);
	String channel = sp.getString("channel", "0");
	return channel;
}


public void login_delete(Context context){
	// Clears only "login_info_user", which holds user id, username and password. Area id, key,
	// mac, version and channel in "login_info" remain.
	SharedPreferences sp = context.getSharedPreferences("login_info_user", Activity.MODE_PRIVATE);
	Editor editor = sp.edit();
	editor.clear().commit();
}
}
