/*
 * Binds a list of ranking rows to ranking_item views, where each row is a map with "rank", "name",
 * "rightNum" and "speed" entries. Rows are shaded alternately, and the row at position num-1 is
 * marked orange. Names are shortened by character class before display. The static helpers sort
 * characters into ASCII and non-ASCII and weigh them. subString leaves its result in the shared
 * uname field, which getView reads right after each call.
 */
package com.solnevik.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevik.main.ui.R;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class MyAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private Context mContext;
	/**
	 * One-based rank of the row to highlight: getView marks position num-1, so 0 or a value past
	 * the end highlights nothing.
	 */
	private int num;
	private String uname;
	public MyAdapter(List<Map<String, Object>> list, Context mContext, int num) {
		this.list = list;
		this.mContext = mContext;
		this.num = num;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	public String subName(String name) {
		String s = name.substring(0, 3);
		return s + "...";
	}

	/**
	 * True when the char code is below 0x80 (ASCII): 'A' (65) / 128 is 0, while 0x4E00 / 128 is
	 * 156.
	 */
	public static boolean isLetter(char c) {
		int k = 0x80;
		return c / k == 0 ? true : false;
	}

	/**
	 * Display weight: each ASCII char counts 1 and every other char counts 2, so "ab中" gives 1 + 1
	 * + 2 = 4; null gives 0.
	 */
	public static int lengthString(String s) {
		if (s == null) {
			return 0;
		}
		char[] c = s.toCharArray();
		int len = 0;
		for (int i = 0; i < c.length; i++) {
			len++;
			if (!isLetter(c[i])) {
				len++;
			}

		}
		return len;
	}

	/**
	 * True only when every char is ASCII; an empty string also gives true.
	 */
	public boolean hanzi(String s) {
		char[] c = s.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (!isLetter(c[i])) {
				return false;
			}
		}
		return true;
		
		
	}
	

	/**
	 * Writes to uname instead of returning: a string longer than strSub is cut to strSub chars
	 * plus "...", so ("123456789", 8) gives "12345678...".
	 */
	public void subString(String str, int strSub) {
		 if (str.length() > strSub) {
	            String s = str.substring(0,strSub) + "...";
	            uname=s;
	     }else{
	    	 uname=str;
	     }
		
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call; convertView is not used.
		View view = LayoutInflater.from(mContext).inflate(R.layout.ranking_item,null);
		TextView txt_tiem = (TextView) view.findViewById(R.id.txt_time);
		TextView txt_uname = (TextView) view.findViewById(R.id.txt_uname);
		TextView txt_count = (TextView) view.findViewById(R.id.txt_count);
		TextView txt_uid = (TextView) view.findViewById(R.id.txt_uid);
		LinearLayout ln_item=(LinearLayout) view.findViewById(R.id.ln_item);
		if(position%2==0){
			ln_item.setBackgroundColor(Color.parseColor("#e8e8e8"));
		}else{
			ln_item.setBackgroundColor(Color.parseColor("#dddddd"));
		}
		// Applied after the alternating shade, so the highlight color overrides it.
		if(position==num-1){
			ln_item.setBackgroundColor(Color.parseColor("#ffa800"));
		}
		Map map = list.get(position);
		// An empty map leaves the row with the texts from its layout.
		if (map.size() != 0) {
			txt_uid.setText(map.get("rank").toString());
			 String name=map.get("name").toString();
			 
			// Each of the three whole-string patterns also matches "", so an empty name sets a, b
			// and c and shows uname "".
			Pattern p = Pattern.compile("[0-9]*");
			 boolean a;
			Matcher m=p.matcher(name);
			a=m.matches();
			if(a){
				subString(name,8);
			}
			   //英文
			 Pattern r = Pattern.compile("[a-zA-Z]*"); 
			Matcher s=r.matcher(name);
			  boolean b;
			b=s.matches();
			if(b){
				subString(name,8);
			}
			//汉字
			Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]*");
			Matcher matcher = pattern.matcher(name);
			boolean c;
			c= matcher.matches();
			if(c){
				subString(name,3);

			}
			
		  if(a||b||c){
			  txt_uname.setText(uname);
		  }else if(hanzi(name)){
				if (lengthString(name) > 6) {
					  String s2 = name.substring(0, 5) + "...";
					  txt_uname.setText(s2);
				} else {
					txt_uname.setText(name);
				}
	  }else{
		  // Names that mix non-ASCII and other chars are measured in chars, not weight here:
		  // "中文abcde" (7 chars) becomes "中文a...".
		  if(name.length()>6){
				  String s2 = name.substring(0,3) + "...";
				  txt_uname.setText(s2);
			  }else{
				  txt_uname.setText(name);
			  }
	  }
		txt_count.setText(map.get("rightNum").toString());
		txt_tiem.setText(map.get("speed").toString());
		}
		return view;
	}

}
