package cn.solnevik.net;

import android.os.Bundle;
import android.os.Message;

import com.google.gson.Gson;

/**
 * Callback of one NetTaskManagement request. On success NetTaskManagement calls, in this order,
 * setParams (the request parameters the caller needs back, when the request has any), setData
 * (the parsed reply in msg.obj, or a Bundle in msg.getData()) and setFinished(true). On failure it
 * calls setParams, setData with an Integer server code (only for requests whose callers read
 * codes), setError with the text to show and setFinished(false). All calls are made on the main
 * thread.
 */
public abstract class ICallBack {

	/** Shared by subclasses that turn replies back into JSON for caching. */
	protected Gson mGson = new Gson();

	public abstract void setParams(Bundle bundle);

	public abstract void setProgress(int rate);

	public abstract void setError(String error);

	public abstract void setFinished(boolean isover);

	public abstract void setData(Message msg);
}
