package com.cyverel.tiopro;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with org.apache.http left to the class path: android-all carries old copies of some of its
 * classes, which break the app's HttpClient 4.5 (the speakers' HTTP API). Each test gets a sandbox of its own,
 * as each start of the app gets a process of its own: the client library keeps its connection in static fields.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .addInstrumentedClass(getTestClass().getName() + "#" + method.getName())
                .build();
    }
}
