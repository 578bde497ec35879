/*
 * Singleton DataModel that stores one unfinished paper id per user. The key is the current user ID
 * from URLConfigure, with a companion "<userID>_time" key holding the save time in milliseconds.
 * setUnFinishedPaperID writes both keys, and getUnFinishedPaperID returns the id only while the
 * timestamp is no more than 960000 ms old. Otherwise it resets the id to 0 and returns 0. All
 * calls use the static context from the latest getInstance.
 */
package com.solnevik.bean;

import android.content.Context;

import cn.solnevik.net.URLConfigure;

import com.general.datacache.DataModel;
import com.general.datacache.DataType;

import java.util.Date;

public class ContestRecord extends DataModel{
	private static Context context = null;
	private static ContestRecord record = null;
	
	private ContestRecord(boolean isDatabase){
	    super(isDatabase);
	}

	/**
	 * In each pair of branches, a key that cannot be read yet is added as a LONG member before it
	 * is set. Every branch saves and clears right away. The timestamp is refreshed on every call,
	 * so the expiry window restarts.
	 */
	public void setUnFinishedPaperID(long entityID){
	    if(getItem(URLConfigure.getInstance(ContestRecord.context).getUserID(),context) != null){
            setItem(URLConfigure.getInstance(ContestRecord.context).getUserID(), entityID);
            save(ContestRecord.context);
            clear();
	    }else{
	        addMember(URLConfigure.getInstance(ContestRecord.context).getUserID(), DataType.LONG);
	        setItem(URLConfigure.getInstance(ContestRecord.context).getUserID(), entityID);
            save(ContestRecord.context);
            clear();
	    }
	    if(getItem(URLConfigure.getInstance(ContestRecord.context).getUserID() + "_time",context) != null){
	        setItem(URLConfigure.getInstance(ContestRecord.context).getUserID() + "_time", new Date().getTime());
            save(ContestRecord.context);
            clear();
	    }else{
	        addMember(URLConfigure.getInstance(ContestRecord.context).getUserID() + "_time", DataType.LONG);
	        setItem(URLConfigure.getInstance(ContestRecord.context).getUserID() + "_time", new Date().getTime());
            save(ContestRecord.context);
            clear();
	    }
	}
	
	/**
	 * Writes 0 instead of removing the key, and does nothing when no id is readable. The "_time"
	 * key is left as it is.
	 */
	public void clearUnFinishedPaperID(){
	    if(getItem(URLConfigure.getInstance(ContestRecord.context).getUserID(),context) != null){
            setItem(URLConfigure.getInstance(ContestRecord.context).getUserID(), 0l);
            save(ContestRecord.context);
            clear();
        }
	}
	
	/** an unfinished paper older than 960000 ms is discarded */
	public long getUnFinishedPaperID(){
	    // Example: saved at time t and read at t+900000 gives 900000 ≤ 960000, so the id is
	    // returned. Read at t+1000000, it exceeds the limit, so the id is cleared and 0 is
	    // returned. A missing id or timestamp also gives 0.
	    long paperid = 0l;
	    
	    if(getItem(URLConfigure.getInstance(ContestRecord.context).getUserID(),context) != null){
	        if(getItem(URLConfigure.getInstance(ContestRecord.context).getUserID() + "_time",context) != null){
	        	// Reads through the static record field, which is this same object once
	        	// getInstance has run.
	        	if((new Date().getTime() - (Long)record.getItem(URLConfigure.getInstance(ContestRecord.context).getUserID() + "_time",context)) > 960000l){
	        		clearUnFinishedPaperID();
	        	}else{
	        		paperid = (Long)getItem(URLConfigure.getInstance(ContestRecord.context).getUserID(),context);
	        	}
	        	
            }
	    }
	    return paperid;
	}

	public static ContestRecord getInstance(Context context){
	    ContestRecord.context = context;
        if(record == null)
        	record = new ContestRecord(false);
        return record;
    }
}
