/*
 * Keeps one-time flags for app screens and features in a DataModel singleton, each flag an INT
 * member where 0 means not yet shown and 1 means already shown. Each setter stages 1 under its
 * key, calls save(context) and then clear(). Each getter reports true while the stored item is
 * null or 0. getInstance must run first, since it sets the static context that every save and read
 * passes on.
 */
package com.solnevik.bean;

import android.content.Context;

import com.general.datacache.DataModel;
import com.general.datacache.DataType;

public class FirstLogin extends DataModel
{
	/**
	 * Registers fifteen members. "dailysettings" is the only one with default 1 rather than 0.
	 * Each getter and setter pair must use exactly the key string registered here, for example
	 * "firstserach".
	 */
	private FirstLogin(boolean bIsDatabase)
	{
		super(bIsDatabase);
		addMember("daily", DataType.INT, 0);
		addMember("dailysettings", DataType.INT, 1);
		addMember("athletic", DataType.INT, 0);
		addMember("report", DataType.INT, 0);
		addMember("predicted", DataType.INT, 0);
		addMember("knowledge", DataType.INT, 0);
		addMember("guide", DataType.INT, 0);
		addMember("contest", DataType.INT, 0);
		addMember("guidemhome", DataType.INT, 0);
		addMember("firstserach", DataType.INT, 0);
		addMember("supper", DataType.INT, 0);
		addMember("Competitive", DataType.INT, 0);
		addMember("MoreViewGuide",DataType.INT,0);
		addMember("GuideSetting",DataType.INT,0);
		addMember("lesson",DataType.INT,0);
	}
	
	//daily
	public void setFirstDaily(){
		// After setItem stages the value, save(context) persists it, and clear() follows. Every
		// setter in this class uses this same sequence.
		setItem("daily", 1);
		save(context);
		clear();
	}
	
	public boolean getFirstDaily(){
		// getItem is called twice: once for the null test and again for the Integer cast. The ||
		// short-circuits, so a null item never reaches the cast.
		return getItem("daily", context) == null ||
			   (Integer)getItem("daily", context) == 0;
	}
	
	
	//dailysettings
	public void setFirstDailySettings(){
		setItem("dailysettings", 1);
		save(context);
		clear();
	}
	
	/**
	 * Writes 0, so getFirstDailySettings turns true again. This is the only reset method in the
	 * class.
	 */
	public void resetFirstDailySettings() {
		setItem("dailysettings", 0);
		save(context);
		clear();
	}
	
	public boolean getFirstDailySettings(){
		return getItem("dailysettings", context) == null ||
			   (Integer)getItem("dailysettings", context) == 0;
	}
	
	//athletic
	public void setFirstAthletic(){
		setItem("athletic", 1);
		save(context);
		clear();
	}
	
	public boolean getFirstAthletic(){
		return getItem("athletic", context) == null ||
		   (Integer)getItem("athletic", context) == 0;
	}
	
	//report
	public void setFirstReport(){
		setItem("report", 1);
		save(context);
		clear();
	}
	
	public boolean getFirstReport(){
		return getItem("report", context) == null ||
		   (Integer)getItem("report", context) == 0;
	}
	
	//predicted
	public void setFirstPredicted(){
		setItem("predicted", 1);
		save(context);
		clear();
	}
	
	public boolean getFirstPredicted(){
		return getItem("predicted", context) == null ||
		   (Integer)getItem("predicted", context) == 0;
	}
	
	//knowledge
	public void setFirstKnowledge(){
		setItem("knowledge", 1);
		save(context);
		clear();
	}
	
	public boolean getFirstKnowledge(){
		return getItem("knowledge", context) == null ||
		   (Integer)getItem("knowledge", context) == 0;
	}
	
	//guide
	public void setFirstGuide(){
		setItem("guide", 1);
		save(context);
		clear();
	}
	
	public boolean getFirstGuide(){
		return getItem("guide", context) == null ||
		   (Integer)getItem("guide", context) == 0;
	}
	
	//JOIN
	public boolean getFirstJoin(){
		// getFirstJoin reads the "lesson" key. setFirstJoin writes that same key, so the pair
		// stays consistent.
		return getItem("lesson", context) == null ||
		   (Integer)getItem("lesson", context) == 0;
	}
	
	public void setFirstJoin(){
		setItem("lesson", 1);
		save(context);
		clear();
	}
	
	//contest
	public void setFirstContest(){
		setItem("contest", 1);
		save(context);
		clear();
	}
	
	public boolean getFirstContest(){
		return getItem("contest", context) == null ||
		   (Integer)getItem("contest", context) == 0;
	}
	
	//Competitive
	public void setFirstCompetitiveContest(){
		setItem("Competitive", 1);
		save(context);
		clear();
	}
	
	public boolean getFirstCompetitiveContest(){
		return getItem("Competitive", context) == null ||
		   (Integer)getItem("Competitive", context) == 0;
	}
	
	//MoreViewGuide
	public void setFirstMoreGuide(){
		setItem("MoreViewGuide", 1);
		save(context);
		clear();
	}
	
	public boolean getFirstMoreGuide(){
		return getItem("MoreViewGuide", context) == null ||
		   (Integer)getItem("MoreViewGuide", context) == 0;
	}
	
	//GuideSetting
	public void setFirstGuideSetting(){
		setItem("GuideSetting", 1);
		save(context);
		clear();
	}
	
	public boolean getFirstGuideSetting(){
		return getItem("GuideSetting", context) == null ||
		   (Integer)getItem("GuideSetting", context) == 0;
	}
	
	
	//Guide Home
	public void setFirstHome(){
		setItem("guidemhome", 1);
		save(context);
		clear();
	}
	
	public boolean getFirstHome(){
		return getItem("guidemhome", context) == null ||
		   (Integer)getItem("guidemhome", context) == 0;
	}
	
	//first serach
	public void setFirstSerach(){
		setItem("firstserach", 1);
		save(context);
		clear();
	}
	
	public boolean getFirstSerach(){
		return getItem("firstserach", context) == null ||
		   (Integer)getItem("firstserach", context) == 0;
	}
	
	//supper
	public void setFirstSupper(){
		setItem("supper", 1);
		save(context);
		clear();
	}
	
	public boolean getFirstSupper(){
		return getItem("supper", context) == null ||
		   (Integer)getItem("supper", context) == 0;
	}
	
	/**
	 * Shared by every caller and replaced on each getInstance call, so saves and reads use
	 * whichever Context was passed last.
	 */
	private static Context context;
	private static FirstLogin first;
	
	public static FirstLogin getInstance(Context cont)
	{
		context = cont;
		// The instance is created lazily without synchronization. The false argument goes to
		// DataModel's constructor unchanged.
		if(first == null)
		{
			first = new FirstLogin(false);
		}
		return first;
	}
	
}
