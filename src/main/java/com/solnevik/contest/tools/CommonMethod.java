/*
 * Static helpers that size a ListView to fit all of its rows, show fixed toast messages, keep a
 * shared queue of daily-practice knowledge point IDs and read the platform SDK level. The queue is
 * the static id list, which stays null until clearDailyKnowledge runs. Because addDailyKnowledge
 * does nothing while the list is null, clearDailyKnowledge must be called first.
 */
package com.solnevik.contest.tools;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Project Name:SolneVik
 * Description :共同任务设置
 */
public class CommonMethod {

	
	/**
	 * 根据子项计算ListView高度（外边距10）
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// Each row is built with no view to reuse and measured with measure(0, 0). That passes
			// UNSPECIFIED specs, so the row reports its natural height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		// getLayoutParams must return a MarginLayoutParams subtype, or the cast two lines below
		// throws ClassCastException.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, hence the count minus one, clamped so that an empty
		// adapter gives height 0. For example, 3 rows of 50 px with 2 px dividers give 150 + 4 =
		// 154.
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
		listView.setLayoutParams(params);
	}
	
	/**
	 * 根据子项计算ListView高度（仅左右外边距10）
	 */
	public static void setListViewHeightBasedOnChildren1(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		// The sizing is the same as in setListViewHeightBasedOnChildren; only the margins differ,
		// with top and bottom set to 0.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		((ViewGroup.MarginLayoutParams) params).setMargins(10, 0, 10, 0);
		listView.setLayoutParams(params);
	}
	
	/**
	 * AR提示
	 */
	public static void AR(Context context) {
		Toast.makeText(context,
				"等待AR流程",
				Toast.LENGTH_LONG).show();
	}
	
	public static void networkingErr(Context context){
		Toast.makeText(context,
				"网络连接失败,请检查你的网络设置",
				Toast.LENGTH_SHORT).show();
	}
	
	
	public static void toastServiceErr(Context context){
		Toast.makeText(context,
				"加载失败,请检测网络",
				Toast.LENGTH_SHORT).show();
	}
	
	public static void toastDataErr(Context context){
		Toast.makeText(context,
				"加载失败",
				Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Shared first-in, first-out queue of knowledge point IDs, null until clearDailyKnowledge
	 * first runs.
	 */
	static ArrayList<Integer> id=null;
	
	/**
	 * @Description 清空每日一练的知识点
	 */
	public static void clearDailyKnowledge() {
		if (id!=null&&id.size()>0)
			id.clear();
		if (id==null)
			id=new ArrayList<Integer>();
	};
	
	/**
	 * @Description 每日一练知识点数量
	 */
	public static int getDailyKonwledgeSize() {
		if (id!=null&&id.size()>0) {
			return id.size();
		}
		return 0;
	};
	
	/**
	 * @Description 增加每日一练的知识点
	 * @param p 知识点ID
	 */
	public static void addDailyKnowledge(int p) {
		if (id!=null) {
			id.add(p);
		}
	};
	
	/**
	 * 删除每日一练的知识点
	 * @param p 知识点ID
	 */
	public static void removeDailyKnowledge(int p) {
		if (id!=null&&id.size()>0) {
			for (int i = 0; i < id.size(); i++) {
				// Comparing an Integer with an int unboxes it, so IDs are compared by value, and
				// only the first match is removed.
				if (id.get(i) == p) {
					// Passing an int index makes remove work by position, not by value.
					id.remove(i);
					break;
				}
			}
		}
	};
	/**
	 * 获取知识点ID  并自动删除
	 * @return 返回获取到的知识点
	 */
	public static int getAvailableCurrentKnowledge(){
		// Takes IDs from the front in insertion order. It returns 0 when the queue is empty or not
		// yet created, the same value that a stored ID of 0 would give.
		int num = 0;
		if(null != id && id.size()>0){
			num = id.get(0).intValue();
			id.remove(0);
		}
		
		return num;
	}
	
	/**
	**********************************
	* @description 获取当前SDK 版本号
	* @return Integer
	**********************************
	 */
	public static int getSDKVersionNumber() {
		int sdkVersion = 0;
		try {
			// Yields Build.VERSION.SDK_INT, the API level of the running device.
			sdkVersion = Integer.valueOf(Build.VERSION.SDK_INT);;
		} catch(NumberFormatException e) {

		}
		return sdkVersion;
	}
	
}
