/*
 * Builds and posts every request the older screens make and turns each reply into the object those
 * screens expect. A public method collects its form fields with params, picks a Task subclass that
 * knows the reply's shape, and passes both to send, which queues a Volley POST on the
 * application's shared queue. When the reply arrives, send reads its integer "code": 0 goes to
 * Task.success, which runs parse and then the callback; any other code, a body that is not JSON,
 * or a Volley error goes to Task.failure. Some parsers also update NetDatedManagement or
 * URLConfigure, so those changes happen only after a reply has parsed. The singleton holds just a
 * context and a Gson instance; each request carries its own state in its Task.
 */
package cn.solnevik.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;

import cn.solnevik.bean.ABCD;
import cn.solnevik.bean.AbilityReport;
import cn.solnevik.bean.ActivityInfo;
import cn.solnevik.bean.AdvertiseInfo;
import cn.solnevik.bean.Analyze;
import cn.solnevik.bean.Answer;
import cn.solnevik.bean.ApkUpdate;
import cn.solnevik.bean.AthleticAllRanking;
import cn.solnevik.bean.AthleticExercise;
import cn.solnevik.bean.AthleticRecord;
import cn.solnevik.bean.AthleticResult;
import cn.solnevik.bean.AuditionInfo;
import cn.solnevik.bean.BuyDetailInfo;
import cn.solnevik.bean.CollectRecordData;
import cn.solnevik.bean.CourseLive;
import cn.solnevik.bean.CourseLiveItem;
import cn.solnevik.bean.CourseMine;
import cn.solnevik.bean.CourseMineItem;
import cn.solnevik.bean.CourseMineLession;
import cn.solnevik.bean.CouseDetails;
import cn.solnevik.bean.DailySettingsRestore;
import cn.solnevik.bean.DirectBean;
import cn.solnevik.bean.ErrorRecordData;
import cn.solnevik.bean.EstScoreInfo;
import cn.solnevik.bean.FindRoom;
import cn.solnevik.bean.GeneralExamResult;
import cn.solnevik.bean.HistoricalRecord;
import cn.solnevik.bean.KnowledgePoint;
import cn.solnevik.bean.LogisticsInfo;
import cn.solnevik.bean.LogisticsInfoItem;
import cn.solnevik.bean.MessageInfo;
import cn.solnevik.bean.MockStatistics;
import cn.solnevik.bean.PagehomeTips;
import cn.solnevik.bean.Paper;
import cn.solnevik.bean.PastPaper;
import cn.solnevik.bean.PointMaster;
import cn.solnevik.bean.PracticeSituation;
import cn.solnevik.bean.PredictedExercise;
import cn.solnevik.bean.PrepareExamInfo;
import cn.solnevik.bean.Question;
import cn.solnevik.bean.RealQuestionTest;
import cn.solnevik.bean.RecordDetailInfo;
import cn.solnevik.bean.RoomDetail;
import cn.solnevik.bean.Statistics;
import cn.solnevik.bean.StemSearchResult;
import cn.solnevik.bean.SupperResult;
import cn.solnevik.bean.ZipPackage;
import cn.solnevik.decrypt.aes.AES;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.solnevik.basis.SolneVikBaseApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every request of the old screens to the "/nsapi" server. Each method posts its parameters as a
 * form to LOGIN_SERVER_URL + "/nsapi/" + its own name, with URLConfigure's basic header, through
 * the application's Volley queue, and turns the JSON reply {code, message, data} into the object
 * the calling screen reads. Results reach the ICallBack on the main thread in the order described
 * there. Routes, parameters and reply shapes are listed in stubs/server/PROTOCOL.md.
 */
public class NetTaskManagement {

	/**
	 * Error text passed to setError whenever Volley reports an error instead of a reply, such as
	 * no connection, a timeout or an HTTP error status.
	 */
	private static final String ERR_NETWORK = "网络连接失败，请检查网络设置";
	/**
	 * Error text used when the body is not JSON or has no integer code, when parse throws, when a
	 * non-zero code comes without a message, and when a hand-in form cannot be built locally.
	 */
	private static final String ERR_DATA = "服务器数据错误";
	/**
	 * Socket timeout for one attempt; send also sets zero retries, so a request fails after a
	 * single 15-second wait rather than retrying.
	 */
	private static final int TIMEOUT_MS = 15000;

	/**
	 * Created on first use by getInstance; the synchronized getter keeps two threads from building
	 * two instances.
	 */
	private static NetTaskManagement instance = null;

	/**
	 * Used to create the Volley queue, to reach URLConfigure and for question parsing in
	 * AnalyzeTask. getInstance stores the application context here when there is one, so the
	 * singleton does not keep an Activity alive.
	 */
	private final Context context;
	/**
	 * Shared by the parsers that map reply JSON straight onto bean classes (EstList,
	 * CourseMineTask, courseDetail).
	 */
	private final Gson gson = new Gson();

	private NetTaskManagement(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call's context is used; contexts passed in later calls are ignored once the
	 * instance exists.
	 */
	public static synchronized NetTaskManagement getInstance(Context context) {
		if (instance == null) {
			// Falls back to the given context when getApplicationContext returns null, so the
			// instance is never built with a null context.
			Context app = context.getApplicationContext();
			instance = new NetTaskManagement(app != null ? app : context);
		}
		return instance;
	}

	// ------------------------------------------------------------------ transport

	/** How one request turns its reply into callback calls. */
	private abstract class Task {
		/** Request parameters handed back through setParams; null when the caller needs none. */
		Bundle echo;
		/** The caller reads failure codes from msg.obj (login, register, join room). */
		boolean codeInObj;

		/** Builds msg.obj (returned) or msg.getData() from a successful reply. */
		abstract Object parse(JSONObject reply, Message msg) throws Exception;

		/**
		 * Parses first and calls the callback only afterwards, so a reply that fails to parse ends
		 * as a failure and the caller never sees a half-filled success. Any exception from parse,
		 * including runtime ones thrown by the beans, counts as bad data. On success the order is
		 * setParams (only when echo is set), setData, then setFinished(true).
		 */
		void success(ICallBack cb, JSONObject reply) {
			Message msg = new Message();
			Object obj;
			try {
				obj = parse(reply, msg);
			} catch (Exception e) {
				// No server code is passed here, so callers flagged codeInObj get no setData for a
				// reply whose data could not be read, only the error text.
				failure(cb, null, ERR_DATA);
				return;
			}
			// parse may already have filled msg.getData() or msg.arg1 on this same Message; only
			// obj is set here from its return value, which is null for the Bundle-style parsers.
			msg.obj = obj;
			if (echo != null) {
				cb.setParams(echo);
			}
			cb.setData(msg);
			cb.setFinished(true);
		}

		/**
		 * Failure order is setParams (when echo is set), an optional setData carrying the server
		 * code, setError, then setFinished(false). Subclasses that override this change what the
		 * caller receives on failure.
		 */
		void failure(ICallBack cb, Integer code, String error) {
			if (echo != null) {
				cb.setParams(echo);
			}
			// Both conditions are needed: only login, register and join-room tasks set codeInObj,
			// and code is null for network errors and unreadable bodies, so those callers then
			// receive setError without setData.
			if (codeInObj && code != null) {
				Message msg = new Message();
				msg.obj = code;
				cb.setData(msg);
			}
			cb.setError(error);
			cb.setFinished(false);
		}
	}

	/** A task whose callers need nothing but the success flag. */
	private class NoDataTask extends Task {
		/**
		 * Returning null leaves msg.obj empty; the caller still gets setData before
		 * setFinished(true).
		 */
		@Override
		Object parse(JSONObject reply, Message msg) {
			return null;
		}
	}

	/**
	 * The queue lives in a static field of the application class so every user of that field
	 * shares one queue; it is created on the first request from here if nothing else made it
	 * before.
	 */
	private RequestQueue queue() {
		if (SolneVikBaseApplication.queues == null) {
			SolneVikBaseApplication.queues = Volley.newRequestQueue(context);
		}
		return SolneVikBaseApplication.queues;
	}

	/**
	 * Reads arguments as key, value pairs and turns each value into text, with null becoming "".
	 * For example params("num", 5, "iscorrect", true) gives {num=5, iscorrect=true} as strings. A
	 * trailing key with no value is dropped, and a repeated key keeps its last value.
	 */
	private static Map<String, String> params(Object... keyValues) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			Object v = keyValues[i + 1];
			map.put((String) keyValues[i], v == null ? "" : String.valueOf(v));
		}
		return map;
	}

	/**
	 * All routes go through here: URLConfigure.API_URL plus the route name, the form as POST
	 * fields, and the task deciding what the callback receives.
	 */
	private void send(final String route, final Map<String, String> form, final ICallBack cb, final Task task) {
		StringRequest request = new StringRequest(Request.Method.POST, URLConfigure.API_URL + route,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String body) {
						JSONObject reply;
						int code;
						try {
							reply = new JSONObject(body);
							// getInt also accepts a numeric string such as "0"; a missing or
							// non-numeric code throws and is treated as bad data.
							code = reply.getInt("code");
						} catch (JSONException e) {
							task.failure(cb, null, ERR_DATA);
							return;
						}
						// Only code 0 counts as success; every other value, positive or negative,
						// goes to failure together with the code.
						if (code == 0) {
							task.success(cb, reply);
						} else {
							// The server's message is shown as-is when it has one; an empty or
							// absent message falls back to the generic data error text.
							String message = text(reply, "message");
							task.failure(cb, code, message.length() > 0 ? message : ERR_DATA);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The VolleyError itself is not inspected, so timeouts, no connection and
						// HTTP error statuses all give the same network error and no code.
						task.failure(cb, null, ERR_NETWORK);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley encodes this map as the form body of the POST.
				return form;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Volley asks for the headers when it performs the request, so they are read from
				// URLConfigure then rather than when the request object is built.
				return URLConfigure.getInstance(context).getBasicHeader();
			}
		};
		// Zero retries with backoff multiplier 1: one attempt of TIMEOUT_MS, so a timeout comes
		// back as a network error instead of re-posting, which matters for the hand-in routes.
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
		// With caching off, every call reaches the server; NetDatedManagement only tells screens
		// whether to call again.
		request.setShouldCache(false);
		queue().add(request);
	}

	// ------------------------------------------------------------------ JSON helpers

	/** The string at key, "" when absent or null. */
	private static String text(JSONObject o, String key) {
		// The isNull check is needed because optString on a JSON null gives the text "null"; here
		// absent and null keys both give "". A number value comes back as its text, for example 5
		// as "5".
		if (o == null || !o.has(key) || o.isNull(key)) {
			return "";
		}
		return o.optString(key, "");
	}

	private static JSONObject dataObject(JSONObject reply) throws JSONException {
		// Throws when "data" is missing or not an object; inside parse that sends the request to
		// failure with the data error.
		return reply.getJSONObject("data");
	}

	private static JSONArray dataArray(JSONObject reply) {
		// A missing or non-array "data" becomes an empty array, so list parsers then succeed with
		// an empty list instead of failing.
		JSONArray arr = reply.optJSONArray("data");
		return arr == null ? new JSONArray() : arr;
	}

	/** Turns JSON into plain maps and lists (the shape RankingFragment walks). */
	private static Object plain(Object json) throws JSONException {
		// Walks the value recursively: objects become HashMaps, arrays become ArrayLists in the
		// same order, and JSON null becomes "". Strings, numbers and booleans are returned as
		// org.json gave them. For example {"a":[1,null]} becomes a map whose "a" holds a list of 1
		// and "".
		if (json instanceof JSONObject) {
			JSONObject o = (JSONObject) json;
			Map<String, Object> map = new HashMap<String, Object>();
			Iterator<?> keys = o.keys();
			while (keys.hasNext()) {
				String k = (String) keys.next();
				map.put(k, plain(o.get(k)));
			}
			return map;
		}
		if (json instanceof JSONArray) {
			JSONArray a = (JSONArray) json;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < a.length(); i++) {
				list.add(plain(a.get(i)));
			}
			return list;
		}
		if (json == JSONObject.NULL) {
			return "";
		}
		return json;
	}

	/** The answers of a paper as the hand-in routes take them (see PROTOCOL.md, "Answers param"). */
	private static JSONObject answerSheet(long paperId, long start, long end, List<Answer> answers)
			throws JSONException {
		// The sheet has the paper id, start and end times, and the answer list; hand,
		// SubmitAthletics and handSupperExam all start from it.
		JSONObject sheet = new JSONObject();
		sheet.put("paperid", paperId);
		sheet.put("starttime", start);
		sheet.put("endtime", end);
		sheet.put("answerlist", answerList(answers));
		return sheet;
	}

	/**
	 * Each entry's "index" is the answer's position in the whole list, counting skipped nulls, so
	 * [A, null, B] gives entries with index 0 and 2. A null list gives an empty array.
	 */
	private static JSONArray answerList(List<Answer> answers) throws JSONException {
		JSONArray list = new JSONArray();
		if (answers != null) {
			for (int i = 0; i < answers.size(); i++) {
				Answer a = answers.get(i);
				if (a == null) {
					continue;
				}
				JSONObject item = new JSONObject();
				item.put("index", i);
				item.put("questionid", a.getAnswerId());
				item.put("paytime", a.getPayTime());
				JSONArray chosen = new JSONArray();
				// A null choice array gives an empty "answers" array, and null strings inside it
				// are left out.
				if (a.getAnswerResult() != null) {
					for (String s : a.getAnswerResult()) {
						if (s != null) {
							chosen.put(s);
						}
					}
				}
				item.put("answers", chosen);
				list.put(item);
			}
		}
		return list;
	}

	/**
	 * String pairs like params, but without null handling; a trailing key with no value is
	 * dropped.
	 */
	private static Bundle bundle(String... keyValues) {
		Bundle b = new Bundle();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			b.putString(keyValues[i], keyValues[i + 1]);
		}
		return b;
	}

	// ------------------------------------------------------------------ common reply parsers

	private class PaperTask extends Task {
		/**
		 * loadFromJson reports a bad reply by returning false; throwing here turns that into the
		 * data-error failure path in success.
		 */
		@Override
		Object parse(JSONObject reply, Message msg) throws Exception {
			Paper paper = new Paper();
			if (!paper.loadFromJson(reply, true)) {
				throw new JSONException("paper");
			}
			return paper;
		}
	}

	/**
	 * Reply parser of the hand* routes (through hand); a false load from Statistics becomes a
	 * failure.
	 */
	private class StatisticsTask extends Task {
		@Override
		Object parse(JSONObject reply, Message msg) throws Exception {
			Statistics statistics = new Statistics();
			if (!statistics.loadFromJson(reply, false)) {
				throw new JSONException("statistics");
			}
			return statistics;
		}
	}

	private class MockStatisticsTask extends Task {
		@Override
		Object parse(JSONObject reply, Message msg) throws Exception {
			MockStatistics statistics = new MockStatistics();
			if (!statistics.loadFromJson(reply)) {
				throw new JSONException("mock statistics");
			}
			return statistics;
		}
	}

	/**
	 * A false load fails the request; after that, timeused from "data" overrides the paper's value
	 * only when the key is present. dataObject throws if "data" is not an object.
	 */
	private class PastPaperTask extends Task {
		@Override
		Object parse(JSONObject reply, Message msg) throws Exception {
			PastPaper paper = new PastPaper();
			if (!paper.loadFromJson2(reply)) {
				throw new JSONException("past paper");
			}
			JSONObject data = dataObject(reply);
			if (data.has("timeused")) {
				paper.setTimeused(data.getInt("timeused"));
			}
			return paper;
		}
	}

	private class SupperResultTask extends Task {
		@Override
		Object parse(JSONObject reply, Message msg) throws Exception {
			SupperResult result = new SupperResult();
			if (!result.loadFromJson(reply)) {
				throw new JSONException("supper result");
			}
			return result;
		}
	}

	private class RoomDetailTask extends Task {
		@Override
		Object parse(JSONObject reply, Message msg) throws Exception {
			RoomDetail room = new RoomDetail();
			if (!room.loadFromJson(reply)) {
				throw new JSONException("room");
			}
			return room;
		}
	}

	/** Question text (AES in "data"), shown by the question pages. */
	private class AnalyzeTask extends Task {
		/**
		 * The qid goes back through setParams so the caller can tell which question a reply
		 * belongs to when several are in flight.
		 */
		AnalyzeTask(int qid) {
			echo = new Bundle();
			echo.putInt("qid", qid);
		}

		@Override
		Object parse(JSONObject reply, Message msg) throws Exception {
			Analyze analyze = new Analyze();
			if (!analyze.loadFromJson(context, reply)) {
				throw new JSONException("analyze");
			}
			return analyze;
		}
	}

	/** An int in "data" handed on as an Integer. */
	private class IntTask extends Task {
		@Override
		Object parse(JSONObject reply, Message msg) throws Exception {
			// getInt throws when "data" is missing or not numeric, which fails the request;
			// otherwise msg.obj is that Integer.
			return Integer.valueOf(reply.getInt("data"));
		}
	}

	private class QuestionListTask extends Task {
		@Override
		Object parse(JSONObject reply, Message msg) throws Exception {
			// Items that fail loadFromJson are dropped one by one, so a single bad item does not
			// fail the whole list.
			JSONArray arr = dataArray(reply);
			ArrayList<Question> list = new ArrayList<Question>();
			for (int i = 0; i < arr.length(); i++) {
				Question q = new Question();
				if (q.loadFromJson(arr.getJSONObject(i))) {
					list.add(q);
				}
			}
			return list;
		}
	}

	/**
	 * Answers through msg.getData() with two arrays matched by index: areaid[i] goes with
	 * areaname[i]. msg.obj stays null.
	 */
	private class RegionTask extends Task {
		@Override
		Object parse(JSONObject reply, Message msg) throws Exception {
			JSONArray arr = dataArray(reply);
			int[] ids = new int[arr.length()];
			String[] names = new String[arr.length()];
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				// getInt makes areaid required; one item without it fails the whole request, while
				// a missing name becomes "".
				ids[i] = o.getInt("areaid");
				names[i] = text(o, "areaname");
			}
			Bundle b = new Bundle();
			b.putIntArray("areaid", ids);
			b.putStringArray("areaname", names);
			msg.setData(b);
			return null;
		}
	}

	private class PointMasterTask extends Task {
		@Override
		Object parse(JSONObject reply, Message msg) throws Exception {
			JSONArray arr = dataArray(reply);
			ArrayList<PointMaster> list = new ArrayList<PointMaster>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				// Only node_id is required here; the other fields default to 0 or "" when absent.
				list.add(new PointMaster(o.getInt("node_id"), text(o, "node_name"), o.optInt("node_level"),
						o.optInt("parentid"), text(o, "accuracy"), o.optInt("donequestion"),
						o.optInt("totalquestion"), text(o, "grade"), o.optInt("masterdegree")));
			}
			return list;
		}
	}

	/** Session reply of login and register: the user id, key, name and area go to URLConfigure. */
	private void keepSession(JSONObject data) throws JSONException {
		// userid is read with getString, so a session reply without it throws and the login or
		// register fails; the other fields default to "" or 0. URLConfigure is updated before the
		// nickname is stored.
		URLConfigure conf = URLConfigure.getInstance(context);
		conf.setParamsAfterRegister(data.getString("userid"), text(data, "userkey"), data.optInt("areaid"));
		conf.setUserInfo(text(data, "username"));
		// the nickname the newer screens (the arena) show
		com.solnevik.main.ui.utils.SpUtils.setNick(text(data, "nickname"));
	}

	private class RegisterTask extends Task {
		RegisterTask() {
			// Register callers read the server's failure code from msg.obj, so failures with a
			// known code also get setData.
			codeInObj = true;
		}

		@Override
		Object parse(JSONObject reply, Message msg) throws Exception {
			JSONObject data = dataObject(reply);
			// The session is stored before the Bundle is built; the reads after it use optInt and
			// text and cannot throw.
			keepSession(data);
			Bundle b = new Bundle();
			b.putInt("loginnum", data.optInt("loginnum"));
			b.putString("notice", text(data, "notice"));
			msg.setData(b);
			return null;
		}
	}

	// ------------------------------------------------------------------ account

	public void LoginEncrypt(ICallBack cb, String username, String password) {
		// Login keeps the session and returns nothing; the caller reads only success or the
		// failure code.
		Task task = new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) throws Exception {
				keepSession(dataObject(reply));
				return null;
			}
		};
		// With codeInObj set, a rejected login delivers the server's code as an Integer in msg.obj
		// before setError.
		task.codeInObj = true;
		// The password is sent AES-encoded and the username as typed; when AES.enc returns null,
		// params sends an empty string.
		send("LoginEncrypt", params("username", username, "password", AES.enc(password)), cb, task);
	}

	public void Getverification(ICallBack cb, String phone) {
		send("Getverification", params("phone", phone), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) {
				// msg.obj is the "data" text, or "" when the reply has none.
				return text(reply, "data");
			}
		});
	}

	public void RegisterForPhoneEncrypt(ICallBack cb, String phone, String password, String code, int areaId) {
		send("RegisterForPhoneEncrypt",
				params("phone", phone, "password", AES.enc(password), "code", code, "areaid", areaId), cb,
				new RegisterTask());
	}

	public void RegisterForEmailEncrypt(ICallBack cb, String email, String password, int areaId) {
		send("RegisterForEmailEncrypt", params("email", email, "password", AES.enc(password), "areaid", areaId),
				cb, new RegisterTask());
	}

	public void RetrievePhonePasswordEncrypt(ICallBack cb, String phone, String password, String code) {
		// On success msg.obj holds the integer in "data"; a reply without it fails.
		send("RetrievePhonePasswordEncrypt", params("phone", phone, "password", AES.enc(password), "code", code),
				cb, new IntTask());
	}

	public void RecallPassword(ICallBack cb, String username) {
		send("RecallPassword", params("username", username), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) {
				return text(reply, "data");
			}
		});
	}

	public void RegionCode(ICallBack cb) {
		// Both region routes answer in the same shape and share RegionTask.
		send("RegionCode", params(), cb, new RegionTask());
	}

	public void RegionCodeWithAll(ICallBack cb) {
		send("RegionCodeWithAll", params(), cb, new RegionTask());
	}

	public void SetAreaID(ICallBack cb, final int areaId) {
		send("SetAreaID", params("areaid", areaId), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) {
				// The area is stored locally only after the server accepted it, since parse runs
				// only for code 0.
				URLConfigure.getInstance(context).setAreaID(areaId);
				return null;
			}
		});
	}

	// ------------------------------------------------------------------ home

	public void homepagerContext(ICallBack cb) {
		send("homepagerContext", params(), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) throws Exception {
				JSONArray arr = dataArray(reply);
				ArrayList<PagehomeTips> list = new ArrayList<PagehomeTips>();
				for (int i = 0; i < arr.length(); i++) {
					PagehomeTips tip = new PagehomeTips();
					if (tip.loadFromJson(arr.getJSONObject(i))) {
						list.add(tip);
					}
				}
				return list;
			}
		});
	}

	public void QuestionHistoryType(ICallBack cb) {
		send("QuestionHistoryType", params(), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) throws Exception {
				JSONArray arr = dataArray(reply);
				// Keyed by each item's id; a repeated id keeps the name that comes last.
				SparseArray<String> types = new SparseArray<String>();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					types.put(o.getInt("id"), text(o, "name"));
				}
				return types;
			}
		});
	}

	public void MainMessage(ICallBack cb, String type, String lastMsgId) {
		send("MainMessage", params("type", type, "msgid", lastMsgId), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) throws Exception {
				JSONArray arr = dataArray(reply);
				ArrayList<MessageInfo> list = new ArrayList<MessageInfo>();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					list.add(new MessageInfo(o.getLong("msgid"), o.optInt("usetype"), text(o, "title"),
							text(o, "content"), o.optInt("readed"), text(o, "createtime")));
				}
				return list;
			}
		});
	}

	public void AbilityAssessReport(ICallBack cb) {
		send("AbilityAssessReport", params(), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) throws Exception {
				AbilityReport report = new AbilityReport();
				if (!report.loadFromJson(reply)) {
					throw new JSONException("ability report");
				}
				// The summary route is marked fresh only after the report loaded, so a failed load
				// keeps it dated.
				NetDatedManagement.refreshed(URLConfigure.URL_ABILITYREPORT_SUMMARISE);
				return report;
			}
		});
	}

	public void AthleticExerciseData(ICallBack cb) {
		send("AthleticExerciseData", params(), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) throws Exception {
				AthleticExercise athletic = new AthleticExercise();
				if (!athletic.loadFromJosn(reply)) {
					throw new JSONException("athletic");
				}
				return athletic;
			}
		});
	}

	public void AdvertistmentGetData(ICallBack cb) {
		send("AdvertistmentGetData", params(), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) throws Exception {
				JSONObject o = reply.optJSONObject("data");
				if (o == null) {
					// A reply without an advert object still succeeds: arg1 is -1 and msg.obj and
					// the Bundle stay empty. With an advert, arg1 is 0 and the info is in the
					// Bundle under "AdvertiseInfo".
					msg.arg1 = -1;
					return null;
				}
				AdvertiseInfo info = new AdvertiseInfo();
				info.setAdvertid(o.optInt("advertid"));
				info.setAdvertname(text(o, "advertname"));
				info.setCode(o.optInt("code"));
				info.setImagepath(text(o, "imagepath"));
				info.setDetailpath(text(o, "detailpath"));
				info.setInfo(text(o, "info"));
				Bundle b = new Bundle();
				b.putSerializable("AdvertiseInfo", info);
				msg.setData(b);
				msg.arg1 = 0;
				return null;
			}
		});
	}

	public void MyApkUpdate(ICallBack cb) {
		// The version in the basic header is also sent as a form field; a missing header value
		// becomes "".
		String version = URLConfigure.getInstance(context).getBasicHeader().get("version");
		send("MyApkUpdate", params("version", version), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) throws Exception {
				JSONObject o = dataObject(reply);
				return new ApkUpdate(o.optInt("code"), text(o, "info"), text(o, "url"));
			}
		});
	}

	// ------------------------------------------------------------------ daily training, reports

	public void DailyTrainingGetData(ICallBack cb) {
		send("DailyTrainingGetData", params(), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) throws Exception {
				JSONArray arr = dataArray(reply);
				ArrayList<KnowledgePoint> list = new ArrayList<KnowledgePoint>();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					list.add(new KnowledgePoint(o.getInt("id"), text(o, "name"), o.optInt("finish")));
				}
				// Marking the route refreshed sits after the list is built, so only a fully parsed
				// reply clears the dated mark.
				NetDatedManagement.refreshed(URLConfigure.URL_DAILYTRAININGGETDATA);
				return list;
			}
		});
	}

	public void DailyTrainingSettings(ICallBack cb, int times, String pointIds) {
		send("DailyTrainingSettings", params("times", times, "pointids", pointIds), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) {
				// Changing the settings makes both the daily list and the stored settings out of
				// date, so the next isDated call for either route is true.
				NetDatedManagement.trigger(URLConfigure.URL_DAILYTRAININGGETDATA);
				NetDatedManagement.trigger(URLConfigure.URL_DAILYSETTING_RESTORE);
				return null;
			}
		});
	}

	public void DailyTrainingSettingsRestore(ICallBack cb) {
		send("DailyTrainingSettingsRestore", params(), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) throws Exception {
				DailySettingsRestore restore = new DailySettingsRestore();
				if (!restore.loadFromJson(reply)) {
					throw new JSONException("restore");
				}
				NetDatedManagement.refreshed(URLConfigure.URL_DAILYSETTING_RESTORE);
				return restore;
			}
		});
	}

	public void KnowledgeStrengthenDate(ICallBack cb) {
		send("KnowledgeStrengthenDate", params(), cb, new PointMasterTask());
	}

	public void AbilityAssessKnowledgePoint(ICallBack cb) {
		send("AbilityAssessKnowledgePoint", params(), cb, new PointMasterTask());
	}

	public void AbilityAssessPractice(ICallBack cb) {
		send("AbilityAssessPractice", params(), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) throws Exception {
				PracticeSituation situation = new PracticeSituation();
				if (!situation.loadFromJson(reply)) {
					throw new JSONException("practice");
				}
				return situation;
			}
		});
	}

	public void AbilityAssessPrepareExamInfo(ICallBack cb) {
		send("AbilityAssessPrepareExamInfo", params(), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) throws Exception {
				PrepareExamInfo info = new PrepareExamInfo();
				if (!info.loadFromJson(reply)) {
					throw new JSONException("exam info");
				}
				return info;
			}
		});
	}

	public void PredictedExerciseInfo(ICallBack cb) {
		send("PredictedExerciseInfo", params(), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) throws Exception {
				PredictedExercise predicted = new PredictedExercise();
				if (!predicted.loadFromJson(reply)) {
					throw new JSONException("predicted");
				}
				return predicted;
			}
		});
	}

	// ------------------------------------------------------------------ papers and answers

	public void QuestionDaily(ICallBack cb, int num, int pointId) {
		// Each question-paper route answers with a paper and shares PaperTask; only the route and
		// form differ.
		send("QuestionDaily", params("num", num, "pointid", pointId), cb, new PaperTask());
	}

	public void QuestionForecast(ICallBack cb, int num, boolean isCorrect) {
		// The boolean goes out as the text "true" or "false".
		send("QuestionForecast", params("num", num, "iscorrect", isCorrect), cb, new PaperTask());
	}

	public void QuestionKnowledge(ICallBack cb, int num, int pointId) {
		send("QuestionKnowledge", params("num", num, "pointid", pointId), cb, new PaperTask());
	}

	public void QuestionCollection(ICallBack cb, int num) {
		send("QuestionCollection", params("num", num), cb, new PaperTask());
	}

	public void QuestionIncorrect(ICallBack cb, int num) {
		send("QuestionIncorrect", params("num", num), cb, new PaperTask());
	}

	public void QuestionAudition(ICallBack cb) {
		send("QuestionAudition", params(), cb, new PaperTask());
	}

	public void DownloadOneQuestionAll(ICallBack cb, int qid) {
		// Every single-question route answers with the same AES question text, so all share
		// AnalyzeTask with the qid echoed.
		send("DownloadOneQuestionAll", params("qid", qid), cb, new AnalyzeTask(qid));
	}

	public void DownloadOneAnswer(ICallBack cb, int qid, long paperId, int pastPaperId) {
		// This overload names the real paper by pastpaperid; the next one sends kpid and from
		// instead.
		send("DownloadOneAnswer", params("qid", qid, "paperid", paperId, "pastpaperid", pastPaperId), cb,
				new AnalyzeTask(qid));
	}

	public void DownloadOneAnswer(ICallBack cb, int qid, long paperId, int kpid, int from) {
		send("DownloadOneAnswer", params("qid", qid, "paperid", paperId, "kpid", kpid, "from", from), cb,
				new AnalyzeTask(qid));
	}

	public void DownloadAllInfo(ICallBack cb, int qid, long paperId, int pastPaperId) {
		send("DownloadAllInfo", params("qid", qid, "paperid", paperId, "pastpaperid", pastPaperId), cb,
				new AnalyzeTask(qid));
	}

	public void DownloadAllInfo(ICallBack cb, int qid, long paperId, int kpid, int from) {
		send("DownloadAllInfo", params("qid", qid, "paperid", paperId, "kpid", kpid, "from", from), cb,
				new AnalyzeTask(qid));
	}

	public void ContestCollected(ICallBack cb, int qid, int collect) {
		send("ContestCollected", params("qid", qid, "collect", collect), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) throws Exception {
				// Any change to a collection marks the collection record as out of date; msg.obj
				// is the integer in "data".
				NetDatedManagement.trigger(URLConfigure.URL_ANSWERCOLLECTDATA);
				return Integer.valueOf(reply.getInt("data"));
			}
		});
	}

	/**
	 * Builds the answer sheet locally; when extraKey is given, one more int field is added, as
	 * handDaily does with "pointid".
	 */
	private void hand(String route, ICallBack cb, long paperId, long start, long end, ArrayList<Answer> answers,
			String extraKey, int extraValue) {
		String data;
		try {
			JSONObject sheet = answerSheet(paperId, start, end, answers);
			if (extraKey != null) {
				sheet.put(extraKey, extraValue);
			}
			data = sheet.toString();
		} catch (JSONException e) {
			// A sheet that cannot be built is reported at once through a fresh task's failure:
			// setError and setFinished(false) run on the calling thread and nothing is sent.
			new StatisticsTask().failure(cb, null, ERR_DATA);
			return;
		}
		// The whole sheet travels as JSON text in the single form field "data".
		send(route, params("data", data), cb, new StatisticsTask());
	}

	public void handDaily(ICallBack cb, long paperId, long start, long end, ArrayList<Answer> answers, int pointId) {
		hand("handDaily", cb, paperId, start, end, answers, "pointid", pointId);
	}

	public void handPredicted(ICallBack cb, long paperId, long start, long end, ArrayList<Answer> answers) {
		hand("handPredicted", cb, paperId, start, end, answers, null, 0);
	}

	public void handKnowledge(ICallBack cb, long paperId, long start, long end, ArrayList<Answer> answers) {
		hand("handKnowledge", cb, paperId, start, end, answers, null, 0);
	}

	public void handError(ICallBack cb, long paperId, long start, long end, ArrayList<Answer> answers) {
		hand("handError", cb, paperId, start, end, answers, null, 0);
	}

	public void handCollection(ICallBack cb, long paperId, long start, long end, ArrayList<Answer> answers) {
		hand("handCollection", cb, paperId, start, end, answers, null, 0);
	}

	public void SendCorrectionErr(ICallBack cb, int qid, String content, String email) {
		send("SendCorrectionErr", params("qid", qid, "content", content, "email", email), cb, new NoDataTask());
	}

	private class HistoryTask extends Task {
		@Override
		Object parse(JSONObject reply, Message msg) throws Exception {
			JSONArray arr = dataArray(reply);
			ArrayList<HistoricalRecord> list = new ArrayList<HistoricalRecord>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				// id is required; the other fields default to "" or 0.
				list.add(new HistoricalRecord(o.getLong("id"), text(o, "title"), text(o, "date"),
						o.optInt("rightnum"), o.optInt("totalnum"), o.optInt("from")));
			}
			return list;
		}
	}

	public void AnswerQuestionHistory(ICallBack cb, int pageSize, int startIndex) {
		// Both history routes answer in the same list shape and share HistoryTask.
		send("AnswerQuestionHistory", params("pagesize", pageSize, "startindex", startIndex), cb, new HistoryTask());
	}

	public void AnswerQuestionHistory_Search(ICallBack cb, int type, String month, int pageSize, int startIndex) {
		send("AnswerQuestionHistory_Search",
				params("type", type, "month", month, "pagesize", pageSize, "startindex", startIndex), cb,
				new HistoryTask());
	}

	public void RecordCollectQuestionData(ICallBack cb) {
		send("RecordCollectQuestionData", params(), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) throws Exception {
				JSONArray arr = dataArray(reply);
				// A first pass adds up collectnum over all items so each item can be given the
				// total; counts 3 and 7 give 10 to both. Items that then fail to load are dropped,
				// but their counts stay in the total.
				long total = 0;
				for (int i = 0; i < arr.length(); i++) {
					total += arr.getJSONObject(i).optLong("collectnum");
				}
				ArrayList<CollectRecordData> list = new ArrayList<CollectRecordData>();
				for (int i = 0; i < arr.length(); i++) {
					CollectRecordData item = new CollectRecordData();
					if (item.loadFromJson(arr.getJSONObject(i), total)) {
						list.add(item);
					}
				}
				// Cleared only after the list was built, like the other record routes.
				NetDatedManagement.refreshed(URLConfigure.URL_ANSWERCOLLECTDATA);
				return list;
			}
		});
	}

	public void RecordErrQuestionData(ICallBack cb) {
		send("RecordErrQuestionData", params(), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) throws Exception {
				JSONArray arr = dataArray(reply);
				// Same two-pass total as the collection record, over "errornum".
				long total = 0;
				for (int i = 0; i < arr.length(); i++) {
					total += arr.getJSONObject(i).optLong("errornum");
				}
				ArrayList<ErrorRecordData> list = new ArrayList<ErrorRecordData>();
				for (int i = 0; i < arr.length(); i++) {
					ErrorRecordData item = new ErrorRecordData();
					if (item.loadFromJson(arr.getJSONObject(i), total)) {
						list.add(item);
					}
				}
				NetDatedManagement.refreshed(URLConfigure.URL_ANSWERERRDATA);
				return list;
			}
		});
	}

	public void CollectionQuestionAnswer(ICallBack cb, int kpid) {
		Task task = new QuestionListTask();
		// The kpid goes back through setParams as text so the caller can match the list to its
		// knowledge point.
		task.echo = bundle("kpid", String.valueOf(kpid));
		send("CollectionQuestionAnswer", params("kpid", kpid), cb, task);
	}

	public void ErrorQuestionAnswer(ICallBack cb, int kpid) {
		Task task = new QuestionListTask();
		task.echo = bundle("kpid", String.valueOf(kpid));
		send("ErrorQuestionAnswer", params("kpid", kpid), cb, task);
	}

	public void AnswerHistoryResult(ICallBack cb, long paperId, int from) {
		Task task = new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) throws Exception {
				// "kind" selects the result type: "mock" gives a MockStatistics alone; "athletic"
				// gives a GeneralExamResult holding an AthleticResult and Statistics; any other
				// value gives a GeneralExamResult with Statistics only. dataObject throws when
				// "data" is not an object.
				String kind = text(dataObject(reply), "kind");
				if ("mock".equals(kind)) {
					MockStatistics mock = new MockStatistics();
					if (!mock.loadFromJson(reply)) {
						throw new JSONException("mock statistics");
					}
					return mock;
				}
				GeneralExamResult result = new GeneralExamResult();
				if ("athletic".equals(kind)) {
					AthleticResult athletic = new AthleticResult();
					if (!athletic.loadFromJson(reply)) {
						throw new JSONException("athletic result");
					}
					result.setAthleticResult(athletic);
				}
				// An athletic result carries the ordinary statistics too; the screens read both.
				Statistics statistics = new Statistics();
				// The return value of this load is not checked, so a reply whose statistics do not
				// load still succeeds with whatever the bean holds.
				statistics.loadFromJson(reply, true);
				result.setCommonResult(statistics);
				return result;
			}
		};
		// paperid and from are echoed as text on both success and failure.
		task.echo = bundle("paperid", String.valueOf(paperId), "from", String.valueOf(from));
		send("AnswerHistoryResult", params("paperid", paperId, "from", from), cb, task);
	}

	public void DownloadQuestions(ICallBack cb, ArrayList<ZipPackage> have) {
		// The serials of packages already held go out comma-separated, for example 12 and 15 as
		// "12,15"; a null or empty list sends "".
		StringBuilder serials = new StringBuilder();
		if (have != null) {
			for (ZipPackage zip : have) {
				if (serials.length() > 0) {
					serials.append(',');
				}
				serials.append(zip.getSerial());
			}
		}
		send("DownloadQuestions", params("serials", serials.toString()), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) throws Exception {
				JSONArray arr = dataArray(reply);
				ArrayList<ZipPackage> list = new ArrayList<ZipPackage>();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					ZipPackage zip = new ZipPackage();
					// serial is required; a package without it fails the whole request, while the
					// other fields default to "" or 0.
					zip.setSerial(o.getLong("serial"));
					zip.setUrl(text(o, "url"));
					zip.setSize(o.optLong("size"));
					zip.setDownload(o.optInt("download"));
					list.add(zip);
				}
				return list;
			}
		});
	}

	// ------------------------------------------------------------------ mock, real papers, estimate

	public void QuestionRealRecord_Search(ICallBack cb, int areaId, String year, int pageSize, int startIndex) {
		send("QuestionRealRecord_Search",
				params("areaid", areaId, "year", year, "pagesize", pageSize, "startindex", startIndex), cb,
				new Task() {
					@Override
					Object parse(JSONObject reply, Message msg) throws Exception {
						JSONArray arr = dataArray(reply);
						SparseArray<RealQuestionTest> list = new SparseArray<RealQuestionTest>();
						for (int i = 0; i < arr.length(); i++) {
							RealQuestionTest test = new RealQuestionTest();
							if (test.loadFromJson(arr.getJSONObject(i))) {
								// Keyed by the item's position in the reply, so a skipped item
								// leaves a gap: with the middle one of three dropped, the keys are
								// 0 and 2.
								list.put(i, test);
							}
						}
						return list;
					}
				});
	}

	public void QuestionReal(ICallBack cb, int pastPaperId, int totalTime, String userId) {
		Task task = new PastPaperTask();
		// totalTime is echoed as "remaintime" so the exam screen can start its countdown from it.
		task.echo = bundle("remaintime", String.valueOf(totalTime));
		send("QuestionReal", params("pastpaperid", pastPaperId, "totaltime", totalTime, "userid", userId), cb, task);
	}

	/**
	 * saveReal and saveEst share this: the sheet holds the paper's ids and remaining time, the
	 * question position and the answers, and the reply is read as a PastPaper.
	 */
	private void save(String route, ICallBack cb, PastPaper paper, int pointPosition, ArrayList<Answer> answers) {
		String data;
		try {
			JSONObject sheet = new JSONObject();
			sheet.put("paperid", paper.getPaperID());
			sheet.put("pastpaperid", paper.getPastPaperID());
			sheet.put("remaintime", paper.getRemainTime());
			sheet.put("pointposition", pointPosition);
			sheet.put("answerlist", answerList(answers));
			data = sheet.toString();
		} catch (JSONException e) {
			// A sheet that cannot be built is reported at once on the calling thread and nothing
			// is sent.
			new PastPaperTask().failure(cb, null, ERR_DATA);
			return;
		}
		send(route, params("data", data), cb, new PastPaperTask());
	}

	public void saveReal(ICallBack cb, PastPaper paper, int pointPosition, ArrayList<Answer> answers) {
		save("saveReal", cb, paper, pointPosition, answers);
	}

	public void saveEst(ICallBack cb, PastPaper paper, int pointPosition, ArrayList<Answer> answers) {
		save("saveEst", cb, paper, pointPosition, answers);
	}

	public void handReal(ICallBack cb, long paperId, int pastPaperId) {
		Task task = new MockStatisticsTask();
		// Both ids are echoed as text; the reply is read as MockStatistics.
		task.echo = bundle("paperid", String.valueOf(paperId), "pastpaperid", String.valueOf(pastPaperId));
		send("handReal", params("paperid", paperId, "pastpaperid", pastPaperId), cb, task);
	}

	public void getSheetCard(ICallBack cb, String pastPaperId, String paperId) {
		send("getSheetCard", params("pastpaperid", pastPaperId, "paperid", paperId), cb, new PastPaperTask());
	}

	/**
	 * The points keep their order in a "points" array, and answers keep their grouping: each inner
	 * list becomes its own array of {id, answer}. A null paper sends 0 for both ids, and a null
	 * group becomes an empty array.
	 */
	public void submitSheetCard(ICallBack cb, PastPaper paper, List<String> points, ArrayList<List<ABCD>> answers) {
		String data;
		try {
			JSONObject sheet = new JSONObject();
			sheet.put("paperid", paper == null ? 0 : paper.getPaperID());
			sheet.put("pastpaperid", paper == null ? 0 : paper.getPastPaperID());
			JSONArray jpoints = new JSONArray();
			if (points != null) {
				for (String p : points) {
					jpoints.put(p);
				}
			}
			sheet.put("points", jpoints);
			JSONArray jall = new JSONArray();
			if (answers != null) {
				for (List<ABCD> group : answers) {
					JSONArray jgroup = new JSONArray();
					if (group != null) {
						for (ABCD abcd : group) {
							JSONObject item = new JSONObject();
							item.put("id", abcd.mId);
							JSONArray chosen = new JSONArray();
							if (abcd.getAnswer() != null) {
								for (String s : abcd.getAnswer()) {
									chosen.put(s);
								}
							}
							item.put("answer", chosen);
							jgroup.put(item);
						}
					}
					jall.put(jgroup);
				}
			}
			sheet.put("answers", jall);
			data = sheet.toString();
		} catch (JSONException e) {
			// A sheet that cannot be built is reported at once on the calling thread and nothing
			// is sent.
			new IntTask().failure(cb, null, ERR_DATA);
			return;
		}
		send("submitSheetCard", params("data", data), cb, new IntTask());
	}

	public void EstList(ICallBack cb) {
		send("EstList", params(), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) throws Exception {
				JSONArray arr = dataArray(reply);
				ArrayList<EstScoreInfo> list = new ArrayList<EstScoreInfo>();
				for (int i = 0; i < arr.length(); i++) {
					// Each item is mapped by Gson on its own, so bean field names must match the
					// reply keys.
					list.add(gson.fromJson(arr.getJSONObject(i).toString(), EstScoreInfo.class));
				}
				return list;
			}
		});
	}

	public void EstReport(ICallBack cb, final int pastPaperId, int status) {
		// Extends MockStatisticsTask so the statistics parse stays the same and only the echo is
		// added.
		send("EstReport", params("pastpaperid", pastPaperId, "status", status), cb, new MockStatisticsTask() {
			@Override
			Object parse(JSONObject reply, Message msg) throws Exception {
				Object statistics = super.parse(reply, msg);
				// The echo is set inside parse, which runs before success reads echo, so on
				// success setParams receives pastpaperid and the reply's success flag. On failure
				// parse never ran, echo is still null and setParams is not called.
				echo = bundle("pastpaperid", String.valueOf(pastPaperId), "success",
						String.valueOf(dataObject(reply).optInt("success")));
				return statistics;
			}
		});
	}

	// ------------------------------------------------------------------ athletic rooms, super league

	public void AthleticExercise_RoomList(ICallBack cb, int type) {
		send("AthleticExercise_RoomList", params("type", type), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) throws Exception {
				JSONArray arr = dataArray(reply);
				ArrayList<FindRoom> list = new ArrayList<FindRoom>();
				for (int i = 0; i < arr.length(); i++) {
					FindRoom room = new FindRoom();
					if (room.loadFromJson(arr.getJSONObject(i))) {
						list.add(room);
					}
				}
				return list;
			}
		});
	}

	public void AthleticExercise_JoinRoom(ICallBack cb, long roomId, String userName) {
		Task task = new RoomDetailTask();
		// Join callers read the server's failure code from msg.obj, for instance to tell a full
		// room from other refusals.
		task.codeInObj = true;
		send("AthleticExercise_JoinRoom", params("roomid", roomId, "username", userName), cb, task);
	}

	public void AthleticExercise_RefreshRoom(ICallBack cb, int roomId) {
		send("AthleticExercise_RefreshRoom", params("roomid", roomId), cb, new RoomDetailTask());
	}

	public void AthleticExercise_Quit(ICallBack cb, int roomId) {
		send("AthleticExercise_Quit", params("roomid", roomId), cb, new IntTask());
	}

	public void SubmitAthletics(ICallBack cb, int roomId, long paperId, long start, long end,
			ArrayList<Answer> answers) {
		String data;
		try {
			// Athletic answers use the plain sheet with no extra field; the room id goes in its
			// own form field.
			data = answerSheet(paperId, start, end, answers).toString();
		} catch (JSONException e) {
			new IntTask().failure(cb, null, ERR_DATA);
			return;
		}
		send("SubmitAthletics", params("roomid", roomId, "data", data), cb, new IntTask());
	}

	public void handAthletic(ICallBack cb, int roomId, long paperId, long start, long end) {
		// Only the times are sent, not the answers; the caller reads just the success flag.
		send("handAthletic", params("roomid", roomId, "paperid", paperId, "starttime", start, "endtime", end), cb,
				new NoDataTask());
	}

	public void AthleticExercise_HistoryRecord(ICallBack cb, int pageSize, int startIndex) {
		send("AthleticExercise_HistoryRecord", params("pagesize", pageSize, "startindex", startIndex), cb,
				new Task() {
					@Override
					Object parse(JSONObject reply, Message msg) throws Exception {
						JSONArray arr = dataArray(reply);
						ArrayList<AthleticRecord> list = new ArrayList<AthleticRecord>();
						for (int i = 0; i < arr.length(); i++) {
							AthleticRecord record = new AthleticRecord();
							if (record.loadFromJson(arr.getJSONObject(i))) {
								list.add(record);
							}
						}
						return list;
					}
				});
	}

	private class RankingTask extends Task {
		@Override
		Object parse(JSONObject reply, Message msg) throws Exception {
			JSONArray arr = dataArray(reply);
			ArrayList<AthleticAllRanking> list = new ArrayList<AthleticAllRanking>();
			for (int i = 0; i < arr.length(); i++) {
				AthleticAllRanking ranking = new AthleticAllRanking();
				if (ranking.loadFromJson(arr.getJSONObject(i))) {
					list.add(ranking);
				}
			}
			return list;
		}
	}

	public void AthleticAllRanking(ICallBack cb, int startIndex, int pageSize) {
		// Both ranking routes answer in the same list shape and share RankingTask.
		send("AthleticAllRanking", params("startindex", startIndex, "pagesize", pageSize), cb, new RankingTask());
	}

	public void AthleticMyRanking(ICallBack cb, int startIndex, int pageSize) {
		send("AthleticMyRanking", params("startindex", startIndex, "pagesize", pageSize), cb, new RankingTask());
	}

	public void SuperLeagueUserInfo(ICallBack cb) {
		send("SuperLeagueUserInfo", params(), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) throws Exception {
				JSONObject o = dataObject(reply);
				// When the reply has no "competitions" array the array passed on is null, not
				// empty.
				JSONArray arr = o.optJSONArray("competitions");
				AuditionInfo.Competition[] competitions = null;
				if (arr != null) {
					competitions = new AuditionInfo.Competition[arr.length()];
					for (int i = 0; i < arr.length(); i++) {
						JSONObject c = arr.getJSONObject(i);
						competitions[i] = new AuditionInfo.Competition(text(c, "name"), c.optInt("status"),
								c.optLong("paperid"));
					}
				}
				return new AuditionInfo(o.optInt("auditionsStatus"), o.optInt("passStatus"), o.optInt("passTimes"),
						o.optInt("lotteryTimes"), o.optInt("leftDays"), text(o, "nickname"),
						text(o, "qualificationCom"), competitions);
			}
		});
	}

	public void SuperLeagueUserName(ICallBack cb, String userId, String nickname) {
		send("SuperLeagueUserName", params("userid", userId, "nickname", nickname), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) {
				// arg1 is 1 on every success; msg.obj holds the "data" text.
				msg.arg1 = 1;
				return text(reply, "data");
			}
		});
	}

	public void CheackPaper(ICallBack cb, long paperId) {
		send("CheackPaper", params("paperid", paperId), cb, new SupperResultTask());
	}

	public void handSupperExam(ICallBack cb, long paperId, String uuid, long start, long end,
			ArrayList<Answer> answers, int position) {
		String data;
		try {
			JSONObject sheet = answerSheet(paperId, start, end, answers);
			// A null uuid goes out as "" so the field is always present.
			sheet.put("uuid", uuid == null ? "" : uuid);
			sheet.put("position", position);
			data = sheet.toString();
		} catch (JSONException e) {
			new SupperResultTask().failure(cb, null, ERR_DATA);
			return;
		}
		Task task = new SupperResultTask();
		// The JSON sheet that was sent comes back through setParams on both success and failure.
		task.echo = bundle("data", data);
		send("handSupperExam", params("data", data), cb, task);
	}

	public void ActivityList(ICallBack cb) {
		send("ActivityList", params(), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) throws Exception {
				JSONArray arr = dataArray(reply);
				// Keyed by position in the reply; every item is kept, since these fields all have
				// defaults.
				SparseArray<Object> list = new SparseArray<Object>();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					list.put(i, new ActivityInfo(o.optInt("id"), text(o, "title"), o.optInt("status"),
							text(o, "auditionTime"), o.optInt("auditionStatus"), text(o, "url")));
				}
				return list;
			}
		});
	}

	public void ActivityRanking(ICallBack cb) {
		send("ActivityRanking", params(), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) throws Exception {
				// The list is handed on as plain maps and lists for RankingFragment; msg.obj is a
				// List.
				return plain(dataArray(reply));
			}
		});
	}

	// ------------------------------------------------------------------ courses, video, logistics

	/**
	 * The new course screens read a course list from setError as JSON text (Gson into
	 * CourseLiveLession / CourseMineLession) with code 1 for a page with courses and 0 for an
	 * empty one; setData is not used by them.
	 */
	private class CourseListTask extends Task {
		/**
		 * Overrides success and failure as well, so parse is never called for this task.
		 */
		@Override
		Object parse(JSONObject reply, Message msg) {
			return null;
		}

		@Override
		void success(ICallBack cb, JSONObject reply) {
			JSONObject data = reply.optJSONObject("data");
			JSONArray result = data == null ? null : data.optJSONArray("result");
			JSONObject page = new JSONObject();
			try {
				// code is 1 when "result" has at least one course, otherwise 0; a reply without
				// "data" gives {"code":0,"data":{}}.
				page.put("code", result != null && result.length() > 0 ? 1 : 0);
				page.put("data", data == null ? new JSONObject() : data);
			} catch (JSONException e) {
				failure(cb, null, ERR_DATA);
				return;
			}
			// Only setError with the page text and then setFinished(true); setParams and setData
			// are not called.
			cb.setError(page.toString());
			cb.setFinished(true);
		}

		@Override
		void failure(ICallBack cb, Integer code, String error) {
			// On failure these callers get only setFinished(false), with no error text and no
			// code.
			cb.setFinished(false);
		}
	}

	/** "My courses" lists arrive in msg.obj as a CourseMineLession. */
	private class CourseMineTask extends Task {
		@Override
		Object parse(JSONObject reply, Message msg) throws Exception {
			// The whole reply is mapped by Gson, and its code is then overwritten: 1 when the
			// result list has courses, 0 otherwise.
			CourseMineLession mine = gson.fromJson(reply.toString(), CourseMineLession.class);
			mine.code = mine.data != null && mine.data.result != null && mine.data.result.size() > 0 ? 1 : 0;
			return mine;
		}
	}

	public void GetCourseLiveSP(ICallBack cb, String username, int categoryId, int dateId, int priceId, int orderId,
			int page) {
		send("GetCourseLiveSP", params("username", username, "categoryid", categoryId, "dateid", dateId, "priceid",
				priceId, "orderid", orderId, "page", page), cb, new CourseListTask());
	}

	public void GetCourseLiveSearch(ICallBack cb, String username, String keyword, int page) {
		send("GetCourseLiveSearch", params("username", username, "keyword", keyword, "page", page), cb,
				new CourseListTask());
	}

	public void GetCourseMineLession(ICallBack cb, String username, int order) {
		send("GetCourseMineLession", params("username", username, "order", order), cb, new CourseMineTask());
	}

	public void GetCourseMineSearch(ICallBack cb, String username, String keyword) {
		send("GetCourseMineSearch", params("username", username, "keyword", keyword), cb, new CourseMineTask());
	}

	/** Hides a course from "my courses"; the reply goes to setError as {"code":"1"|other, "msg"}. */
	public void courseDiss(ICallBack cb, String username, String netClassId, String orderId) {
		send("courseDiss", params("username", username, "netclassid", netClassId, "orderid", orderId), cb,
				new Task() {
					@Override
					Object parse(JSONObject reply, Message msg) {
						return null;
					}

					@Override
					void success(ICallBack cb, JSONObject reply) {
						// Success always reports code "1" with the server's message.
						cb.setError(dissReply("1", text(reply, "message")));
						cb.setFinished(true);
					}

					@Override
					void failure(ICallBack cb, Integer code, String error) {
						// Failure reports the server's code as text, or "-1" when there is none
						// (network error or unreadable body), with the error text as msg.
						cb.setError(dissReply(code == null ? "-1" : String.valueOf(code), error));
						cb.setFinished(false);
					}
				});
	}

	/**
	 * Builds the {"code","msg"} text; if it cannot be built, "{}" is returned.
	 */
	private static String dissReply(String code, String message) {
		JSONObject o = new JSONObject();
		try {
			o.put("code", code);
			o.put("msg", message);
		} catch (JSONException e) {
			return "{}";
		}
		return o.toString();
	}

	public void GetCourseLive(ICallBack cb, int page) {
		send("GetCourseLive", params("page", page), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) throws Exception {
				JSONObject data = dataObject(reply);
				JSONArray arr = data.optJSONArray("result");
				ArrayList<CourseLiveItem> list = new ArrayList<CourseLiveItem>();
				// A missing "result" array gives an empty list instead of a failure.
				for (int i = 0; arr != null && i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					list.add(new CourseLiveItem(text(o, "rid"), text(o, "NetClassId"), text(o, "title"),
							text(o, "TeacherDesc"), text(o, "ActualPrice"), text(o, "CourseLength"),
							text(o, "scaleimg"), text(o, "buyNum"), text(o, "limitUserCount"), o.optInt("iszhibo")));
				}
				// "next" defaults to 0 when absent.
				return new CourseLive(list, data.optInt("next"));
			}
		});
	}

	public void GetCourseMine(ICallBack cb, String username) {
		send("GetCourseMine", params("username", username), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) throws Exception {
				// dataObject makes "data" required; a missing "result" gives an empty list.
				JSONArray arr = dataObject(reply).optJSONArray("result");
				ArrayList<CourseMineItem> list = new ArrayList<CourseMineItem>();
				for (int i = 0; arr != null && i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					list.add(new CourseMineItem(text(o, "rid"), text(o, "NetClassId"), text(o, "title"),
							o.optInt("Status"), o.optInt("iszhibo"), text(o, "startDate"), text(o, "endDate"),
							text(o, "TimeLength"), text(o, "scaleimg")));
				}
				return new CourseMine(list);
			}
		});
	}

	/**
	 * Course details and lessons in msg.getData(): "buyDetailInfo" (BuyDetailInfo), "lists" (live
	 * lessons first, then recorded ones), "vodLists" (recorded ones) and "liveCourseArray" (number
	 * of live lessons, as text).
	 */
	public void BuyDetailGetData(ICallBack cb, String username, String userId, String netClassId) {
		send("BuyDetailGetData", params("username", username, "userid", userId, "netclassid", netClassId), cb,
				new Task() {
					@Override
					Object parse(JSONObject reply, Message msg) throws Exception {
						JSONObject data = dataObject(reply);
						ArrayList<RecordDetailInfo> lists = new ArrayList<RecordDetailInfo>();
						ArrayList<RecordDetailInfo> vodLists = new ArrayList<RecordDetailInfo>();
						JSONArray live = data.optJSONArray("LiveCourse");
						// Counts the live lessons, which are also the first entries of lists.
						int liveCount = 0;
						for (int i = 0; live != null && i < live.length(); i++) {
							JSONObject o = live.getJSONObject(i);
							RecordDetailInfo info = new RecordDetailInfo(text(o, "BeginTime"), text(o, "EndTime"),
									text(o, "JoinCode"), text(o, "JoinPassword"), text(o, "NetClassId"),
									text(o, "Status"), text(o, "Title"), text(o, "domainName"), text(o, "id"),
									text(o, "roomNo"), text(o, "webUrl"), "直播");
							// courseNum defaults to the 1-based position, so the second live
							// lesson without one gets 2.
							info.setCourseNum(o.optInt("courseNum", i + 1));
							lists.add(info);
							liveCount++;
						}
						JSONArray record = data.optJSONArray("RecordCourse");
						for (int i = 0; record != null && i < record.length(); i++) {
							JSONObject o = record.getJSONObject(i);
							RecordDetailInfo info = new RecordDetailInfo(text(o, "NetClassId"), text(o, "Title"),
									text(o, "JoinPassword"), text(o, "timeLength"), text(o, "domainName"),
									text(o, "webUrl"), text(o, "JoinCode"), "录播");
							info.setCourseNum(o.optInt("courseNum", i + 1));
							lists.add(info);
							// Recorded lessons go into both lists as the same objects, after the
							// live ones in lists.
							vodLists.add(info);
						}
						// getJSONObject makes CourseDetail required; without it the request fails.
						JSONObject d = data.getJSONObject("CourseDetail");
						BuyDetailInfo detail = new BuyDetailInfo(text(d, "NetClassId"), text(d, "ClassNo"),
								text(d, "limitUserCount"), text(d, "title"), d.optInt("Status"), text(d, "TeacherDesc"),
								text(d, "SubjectName"), text(d, "TimeLength"), text(d, "TypeName"), text(d, "scaleimg"),
								text(d, "startDate"), text(d, "endDate"), text(d, "descriptions"),
								text(d, "descriptionsType"), text(d, "rid"), text(d, "ActualPrice"),
								text(d, "liveContent"));
						Bundle b = new Bundle();
						b.putSerializable("buyDetailInfo", detail);
						b.putSerializable("lists", lists);
						b.putSerializable("vodLists", vodLists);
						// The count is handed on as text, for example "3" for three live lessons.
						b.putString("liveCourseArray", String.valueOf(liveCount));
						msg.setData(b);
						return null;
					}
				});
	}

	public void DirectVideoGetData(ICallBack cb, String rid, String username, String userId, String type) {
		send("DirectVideoGetData", params("rid", rid, "username", username, "userid", userId, "type", type), cb,
				new Task() {
					@Override
					Object parse(JSONObject reply, Message msg) throws Exception {
						JSONObject o = dataObject(reply);
						DirectBean bean = new DirectBean();
						bean.domainName = text(o, "domainName");
						bean.JoinCode = text(o, "JoinCode");
						bean.JoinPassword = text(o, "JoinPassword");
						bean.nickName = text(o, "nickName");
						bean.videourl = text(o, "videourl");
						return bean;
					}
				});
	}

	public void courseDetail(ICallBack cb, String username, String rid) {
		send("courseDetail", params("username", username, "rid", rid), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) throws Exception {
				CouseDetails details = gson.fromJson(dataObject(reply).toString(), CouseDetails.class);
				// Gson does not fail on missing fields, so the explicit check turns a reply
				// without teacher information into a failure.
				if (details == null || details.getTeacher_informatioin() == null) {
					throw new JSONException("course details");
				}
				Bundle b = new Bundle();
				// The bean is stored through the Serializable cast, so CouseDetails must implement
				// it at run time or putSerializable's cast fails.
				b.putSerializable("couseDetails", (Serializable) details);
				msg.setData(b);
				return null;
			}
		});
	}

	public void addFreeLesson(ICallBack cb, String type, String userId, String netClassId, String username) {
		send("addFreeLesson", params("type", type, "userid", userId, "netclassid", netClassId, "username", username),
				cb, new NoDataTask());
	}

	public void GetLogistics(ICallBack cb, String username) {
		send("GetLogistics", params("username", username), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) throws Exception {
				JSONArray arr = dataArray(reply);
				ArrayList<LogisticsInfoItem> list = new ArrayList<LogisticsInfoItem>();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					// Every field is optional here and defaults to "" or 0.
					list.add(new LogisticsInfoItem(text(o, "title"), o.optInt("status"), text(o, "scaleimg"),
							text(o, "expressCorp"), text(o, "expressNo")));
				}
				// The screen shows its "no shipment" view for code -1.
				return new LogisticsInfo(list.isEmpty() ? -1 : 1, list);
			}
		});
	}

	// ------------------------------------------------------------------ feedback, stem search

	/** Sends the user's feedback text (settings, "意见反馈"). */
	public void Feedback(ICallBack cb, String content) {
		// The caller reads only the success flag; the reply's data is ignored.
		send("Feedback", params("content", content), cb, new NoDataTask());
	}

	/** One page (1-based) of questions whose stems hold the keyword; msg.obj is a StemSearchResult. */
	public void StemSearch(ICallBack cb, String keyword, int page, int pageSize) {
		send("StemSearch", params("keyword", keyword, "page", page, "pagesize", pageSize), cb, new Task() {
			@Override
			Object parse(JSONObject reply, Message msg) throws Exception {
				StemSearchResult result = new StemSearchResult();
				// A reply that does not load, or loads without a stem list, becomes a failure, so
				// a success always carries a result with a stem list.
				if (!result.loadFromJson(reply) || result.getStems() == null) {
					throw new JSONException("stem search");
				}
				return result;
			}
		});
	}
}
