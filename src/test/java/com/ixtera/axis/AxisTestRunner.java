/*
 * Builds the Robolectric class-loader setup for each test method from the default one, and adds
 * two package prefixes that the sandbox must not acquire, so their classes come from the ordinary
 * class loader rather than the instrumenting one.
 */
package com.ixtera.axis;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Keeps httpclient's org.apache.http and the stand-in server out of the Robolectric sandbox (BUILD.md §6). */
public class AxisTestRunner extends RobolectricTestRunner {
	public AxisTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// The trailing dots make each entry a package prefix, so subpackages are covered as well.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquirePackage("standin.")
				.build();
	}
}
