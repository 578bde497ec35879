package com.solnevik.scan.executor;

/**
 * Picks the implementation of an interface that suits the running platform. Every platform this
 * app runs on supports the default one, so build returns it.
 */
public abstract class PlatformSupportManager<T> {
	private final Class<T> managedInterface;
	private final T defaultImplementation;

	protected PlatformSupportManager(Class<T> managedInterface, T defaultImplementation) {
		if (!managedInterface.isInterface()) {
			throw new IllegalArgumentException();
		}
		if (!managedInterface.isInstance(defaultImplementation)) {
			throw new IllegalArgumentException();
		}
		this.managedInterface = managedInterface;
		this.defaultImplementation = defaultImplementation;
	}

	public final T build() {
		return managedInterface.cast(defaultImplementation);
	}
}
