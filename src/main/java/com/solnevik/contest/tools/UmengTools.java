/*
 * Forwards analytics calls to MobclickAgent through static methods, and holds the event ids that
 * callers pass as even. onResume and onPause are meant for each screen's lifecycle, and
 * onPageStart and onPageEnd are paired by the same name.
 */
package com.solnevik.contest.tools;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengTools {
	public final static String REAL = "RealQuestion";
	public final static String STRENGTHEN = "Strengthen";
	public final static String ADVERTISE = "Advertise";
	public final static String SEARCH = "Search";
	public final static String FORECAST = "Forecast";
	public final static String ANALYTICAL = "Analytical";
	public final static String ESTSCORE = "EstimateScore";
	public final static String REGISTER = "register";

	public final static String ASSESS = "assess";
	public final static String TRAINING = "training";
	public final static String SPORTS = "sports";
	public final static String SIGN = "sign";
	public static void onEvent(Context context,String even){
		 MobclickAgent.onEvent(context,even);
	}
	/**
	 * The map attaches key-value attributes to the event.
	 */
	public static void onEvent(Context context,String even,HashMap<String, String> map){
		MobclickAgent.onEvent(context, even, map);
	}
	public static void onPageEnd(String name){
		MobclickAgent.onPageEnd(name);
	}
	public static void onPageStart(String name){
		MobclickAgent.onPageStart(name);
	}
	public static void onResume(Context context){
		MobclickAgent.onResume(context);
	}
	public static void onPause(Context context){
		MobclickAgent.onPause(context);
	}
}
