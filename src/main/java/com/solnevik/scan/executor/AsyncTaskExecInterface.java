package com.solnevik.scan.executor;

import android.os.AsyncTask;

/**
 * async executor interface.
 */
public interface AsyncTaskExecInterface {
	<T> void execute(AsyncTask<T, ?, ?> task, T... params);
}
