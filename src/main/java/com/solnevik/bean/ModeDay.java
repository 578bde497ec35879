/*
 * Stores whether night mode is on in a DataModel singleton with one INT member, "daymode".
 * setNightMode saves immediately, and isModeNight treats a missing value as day. getInstance must
 * be called first to set the static context.
 */
package com.solnevik.bean;

import android.content.Context;

import com.general.datacache.DataModel;
import com.general.datacache.DataType;

public class ModeDay extends DataModel
{
	// values stored in the "daymode" member
	public static int MODE_NIGHT = 2;
	public static int MODE_DAY = 1;
	
	private ModeDay(boolean bIsDatabase)
	{
		super(bIsDatabase);
		addMember("daymode", DataType.INT, MODE_DAY);
	}
	
	public void setNightMode(boolean bNight)
	{
		setItem("daymode", bNight ? MODE_NIGHT : MODE_DAY);
		save(context);
	}
	
	public boolean isModeNight()
	{
		return (getItem("daymode", context) == null ? MODE_DAY : 
			(Integer)getItem("daymode", context)) == MODE_NIGHT;
	}
	
	private static Context context;
	private static ModeDay mode;
	
	public static ModeDay getInstance(Context cont)
	{
		context = cont;
		if(mode == null)
		{
			mode = new ModeDay(false);
		}
		return mode;
	}
}
