package com.app.toothfairy;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import standin.server.StandIn;

/**
 * Runs the app under Robolectric against the server stand-in, started once per JVM outside the sandbox,
 * with the server setting pointing at it.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public static StandIn server;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        synchronized (AppTestRunner.class) {
            if (server == null) {
                try {
                    server = StandIn.start(0);
                    // The stand-in's TLS (the JDK's) builds its tables now, before Robolectric puts Conscrypt first among the JVM's providers.
                    javax.net.ssl.SSLContext.getDefault().createSSLEngine();
                } catch (Exception e) {
                    throw new InitializationError(e);
                }
                System.setProperty("toothfairy.server", server.baseUrl);
            }
        }
    }

    /**
     * Each test starts from the stand-in's seeded data. Retrofit tells Android by the VM name: its callbacks then come on the main thread, as on a device. */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        super.beforeTest(sandbox, method, bootstrappedMethod);
        server.reset();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, bootstrappedMethod.getDeclaringClass().getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin.")
                .doNotAcquirePackage("com.google.gson.")
                .doNotAcquireClass(AppTestRunner.class.getName())
                .build();
    }
}
