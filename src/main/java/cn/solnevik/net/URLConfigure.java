package cn.solnevik.net;

import android.content.Context;

import com.solnevik.bean.LoginInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Addresses of the old "/nsapi" server and the session that goes with every request: the basic
 * header (user id, key, name, area, device, version, channel) and the user fields the login fills.
 * The one setting is the server base, taken from the system property "solnevik.server"; every
 * other address is built from it. The session starts from what LoginInfo last stored, so a
 * restarted process keeps its login; the screens copy new values back into LoginInfo themselves.
 * The wire format is described in stubs/server/PROTOCOL.md.
 */
public class URLConfigure {

	public static final String LOGIN_SERVER_URL = System.getProperty("solnevik.server", "http://127.0.0.1:18080");

	/** Prefix of every old API route. */
	public static final String API_URL = LOGIN_SERVER_URL + "/nsapi/";

	public static final String URL_REGIONCODE = API_URL + "RegionCode";
	public static final String URL_DAILYTRAININGGETDATA = API_URL + "DailyTrainingGetData";
	public static final String URL_DAILYSETTING_RESTORE = API_URL + "DailyTrainingSettingsRestore";
	public static final String URL_ABILITYREPORT_SUMMARISE = API_URL + "AbilityAssessReport";
	public static final String URL_ABILITYREPORT_KNEOWLEDGEPOINT = API_URL + "AbilityAssessKnowledgePoint";
	public static final String URL_ABILITYREPORT_PRACTICES = API_URL + "AbilityAssessPractice";
	public static final String URL_ABILITYREPORT_EXAMINFO = API_URL + "AbilityAssessPrepareExamInfo";
	public static final String URL_PREDICTEDEXERCISE = API_URL + "PredictedExerciseInfo";
	public static final String URL_ANSWERCOLLECTDATA = API_URL + "RecordCollectQuestionData";
	public static final String URL_ANSWERERRDATA = API_URL + "RecordErrQuestionData";

	/** Server pages shown in WebViews. */
	public static final String URL_ABILITYREPORT_SUGGESTION = API_URL + "page/suggestion";
	public static final String URL_MESSAGE_DETAIL = API_URL + "page/message?msgid=";
	public static final String APPRECOMMEND_URL = API_URL + "page/apprecommend";
	public static final String URL_SUPPER_LOTTO = API_URL + "page/lotto";
	public static final String URL_SUPER_LOTTOINFO = API_URL + "page/lottoinfo";

	/** Estimate ("估分") requests the screens send themselves. */
	public static final String URL_ESTIMATE_QUESTION = API_URL + "estimate/question";
	public static final String URL_ESTIMATE_REPORT = API_URL + "estimate/report";
	public static final String URL_ESTIMATE_SAVE = API_URL + "estimate/save";
	public static final String URL_ESTIMATE_SUBMIT = API_URL + "estimate/submit";
	public static final String URL_ESTIMATE_SUBMIT1 = API_URL + "estimate/submit1";

	private static URLConfigure instance = null;

	private String userId = "";
	private String userKey = "";
	private String userName = "";
	private int areaId = 0;
	private String mac = "";
	private final Map<String, String> header = new HashMap<String, String>();

	private URLConfigure(Context context) {
		LoginInfo info = LoginInfo.getInstance(context);
		String id = info.get_UserId(context);
		if (id != null && !id.equals("0")) {
			userId = id;
			userKey = nonNull(info.get_Key(context));
			if (userKey.equals("0")) {
				userKey = "";
			}
			userName = nonNull(info.get_UserName(context));
			areaId = info.get_AreaId(context);
		}
		mac = nonNull(info.get_Mac(context));
		header.put("imei", mac);
		header.put("version", "1.0.0");
		header.put("channel", "00000020");
		fillUserHeader();
	}

	public static synchronized URLConfigure getInstance(Context context) {
		if (instance == null) {
			instance = new URLConfigure(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	private void fillUserHeader() {
		header.put("userid", userId);
		header.put("userkey", userKey);
		try {
			// Header values must stay ASCII; the server URL-decodes this one.
			header.put("username", URLEncoder.encode(userName, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			header.put("username", "");
		}
		header.put("areaid", String.valueOf(areaId));
	}

	/** A copy of the header every request and server page is sent with. */
	public synchronized Map<String, String> getBasicHeader() {
		return new HashMap<String, String>(header);
	}

	public synchronized void setHeaderValue(String name, String value) {
		header.put(name, nonNull(value));
	}

	/** Sets the version and channel headers. */
	public synchronized void resetCHeader(String version, String channel) {
		header.put("version", nonNull(version));
		header.put("channel", nonNull(channel));
	}

	/** Forgets the user (logout); the device, version and channel stay. */
	public synchronized void clearBasicHeader() {
		userId = "";
		userKey = "";
		userName = "";
		areaId = 0;
		fillUserHeader();
	}

	/** Session of a user who logged in or registered. */
	public synchronized void setParamsAfterRegister(String userid, String key, int areaid) {
		userId = nonNull(userid);
		userKey = nonNull(key);
		areaId = areaid;
		fillUserHeader();
	}

	public synchronized void setUserInfo(String username) {
		userName = nonNull(username);
		fillUserHeader();
	}

	public synchronized void setAreaID(int areaid) {
		areaId = areaid;
		fillUserHeader();
	}

	public synchronized void setMac(String mac) {
		this.mac = nonNull(mac);
		header.put("imei", this.mac);
	}

	public String getMac() {
		return mac;
	}

	public String getUserID() {
		return userId;
	}

	public String getUserKey() {
		return userKey;
	}

	public String getUserName() {
		return userName;
	}

	public int getAreaID() {
		return areaId;
	}
}
