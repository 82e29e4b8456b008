/*
 * Extends Robolectric's runner so that each test's sandbox installs content providers, then runs
 * the normal per-test setup.
 */
package com.selnovia.wanyemarket;

import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric runner that installs the manifest's content providers before Application.onCreate,
 * as a device does. Use with {@code @RunWith(AppTestRunner.class)}.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // The environment lives in the sandbox class loader: call its setter reflectively.
        Object env = ((AndroidSandbox) sandbox).getTestEnvironment();
        // The flag is set before super.beforeTest, so it is already in place for everything that
        // call sets up for this test.
        env.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(env, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
