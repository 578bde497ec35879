package com.solnevik.scan.executor;

/**
 * Class for manage the mapping of old and new execute functions
 */
public final class AsyncTaskExecManager extends PlatformSupportManager<AsyncTaskExecInterface> {
	/**
	 * Binds the manager to AsyncTaskExecInterface, with DefaultAsyncTaskExecInterface given as its
	 * default implementation.
	 */
	public AsyncTaskExecManager() {
		super(AsyncTaskExecInterface.class, new DefaultAsyncTaskExecInterface());
	}
}
