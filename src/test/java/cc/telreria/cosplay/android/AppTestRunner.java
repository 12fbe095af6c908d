/*
 * Runs tests under Robolectric but keeps the org.apache.http package out of its instrumenting
 * class loader. As a result, HttpClient's own classes load as shipped instead of the android-all
 * copies.
 */
package cc.telreria.cosplay.android;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the app's Apache HttpClient 4.5 kept whole: android-all carries an old part of org.apache.http (its
 * SSLSocketFactory among it) that would otherwise stand in for the library's own classes and break https calls.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Starts from the default configuration for this test method and only adds the package
		// exclusion to it.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http").build();
	}
}
