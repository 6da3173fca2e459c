/*
 * Extends Robolectric's runner so that each test's class loader passes every class in the
 * com.caucho package to the parent loader instead of loading its own instrumented copy.
 */
package com.renranor.ykl;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Robolectric with Hessian loaded once, outside the sandbox, so its serializer files resolve. */
public class YklTestRunner extends RobolectricTestRunner {
	public YklTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Starts from the default configuration, so every other package is still instrumented as
		// usual.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("com.caucho").build();
	}
}
