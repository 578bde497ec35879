package com.solnevik.scan.executor;

import android.os.AsyncTask;

/**
 * Runs tasks on the shared thread pool, so several can run at once.
 */
public final class DefaultAsyncTaskExecInterface implements AsyncTaskExecInterface {

	@Override
	public <T> void execute(AsyncTask<T, ?, ?> task, T... params) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
