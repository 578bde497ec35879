package cn.solnevik.net;

import java.util.HashSet;
import java.util.Set;

/**
 * Marks replies of the cacheable requests (the URLConfigure.URL_* routes) as out of date.
 * Screens call trigger(url) when a load failed, triggerAssignment() after the user handed in
 * answers (every report and record changes then), and initStrategy() at start-up.
 * NetTaskManagement fetches every request from the server, so a dated mark only tells
 * isDated() callers that their copy must be fetched again.
 */
public class NetDatedManagement {

	/** Routes whose replies change when the user hands in answers. */
	private static final String[] ASSIGNMENT_URLS = {
			URLConfigure.URL_DAILYTRAININGGETDATA,
			URLConfigure.URL_ABILITYREPORT_SUMMARISE,
			URLConfigure.URL_ABILITYREPORT_KNEOWLEDGEPOINT,
			URLConfigure.URL_ABILITYREPORT_PRACTICES,
			URLConfigure.URL_ABILITYREPORT_EXAMINFO,
			URLConfigure.URL_PREDICTEDEXERCISE,
			URLConfigure.URL_ANSWERCOLLECTDATA,
			URLConfigure.URL_ANSWERERRDATA };

	private static final Set<String> dated = new HashSet<String>();
	private static final Set<String> loaded = new HashSet<String>();

	/** Start state: nothing has been loaded yet, so everything counts as dated. */
	public static synchronized void initStrategy() {
		dated.clear();
		loaded.clear();
	}

	public static synchronized void trigger(String url) {
		if (url != null) {
			dated.add(url);
		}
	}

	public static synchronized void triggerAssignment() {
		for (String url : ASSIGNMENT_URLS) {
			dated.add(url);
		}
	}

	/** Records that the reply of url was just loaded. */
	public static synchronized void refreshed(String url) {
		if (url != null) {
			dated.remove(url);
			loaded.add(url);
		}
	}

	public static synchronized boolean isDated(String url) {
		return !loaded.contains(url) || dated.contains(url);
	}
}
