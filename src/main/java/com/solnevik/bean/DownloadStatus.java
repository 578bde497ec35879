/*
 * Singleton DataModel holding download progress: a ratio stored as a string, a loading flag stored
 * as 0 or 1, and an integer mode. Each setter persists at once with save(context). Each getter
 * falls back to 0.0f, false or 0 when no value is readable.
 */
package com.solnevik.bean;

import android.content.Context;

import com.general.datacache.DataModel;
import com.general.datacache.DataType;

/**  
 * @description:save download statistic
 */
public class DownloadStatus extends DataModel{
    private static DownloadStatus status = null;
    private static Context context = null;

    private DownloadStatus(){
        super(false);
        // The ratio is kept as a string: setRatio(0.5f) stores "0.5" and getRatio parses it back
        // to 0.5f.
        addMember("ratio", DataType.STRING_SHORT, "0.0");
        addMember("loading", DataType.INT, 0);
        addMember("mode", DataType.INT, 0);
    }

    public void setRatio(float value){
        setItem("ratio", String.valueOf(value));
        save(context);
    }

    public float getRatio(){
        return (getItem("ratio", context) == null) ? 0.0f : Float.valueOf((String)getItem("ratio", context));
    }

    public boolean getLoading(){
        // Only a stored 1 counts as loading; a missing value or any other number gives false.
        return (getItem("loading",context) == null || (Integer)getItem("loading", context) != 1) ? false : true;
    }

    public void setLoading(boolean value){
        setItem("loading", value ? 1 : 0);
        save(context);
    }

    public int getMode(){
        return (getItem("mode", context) == null) ? 0 : (Integer)getItem("mode", context);
    }

    public void setMode(int value){
        setItem("mode", value);
        save(context);
    }


    public static DownloadStatus getInstance(Context con){
        context = con;
        if(status == null)
            status = new DownloadStatus();
        return status;
    }
}
