package host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Robolectric as the app's host. The Application is made when first asked for (lazily), so that the server
 * stand-in is up (started in the sandbox, after Robolectric has set up its TLS providers) before the app boots;
 * and Robolectric is told to create the manifest's content providers before Application.onCreate, as Android
 * does (Robolectric leaves that off by default).
 */
public class AppRunner extends RobolectricTestRunner {

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected List<FrameworkMethod> getChildren() {
        // each test's configuration is read here: this runner's tests make the Application lazily
        String old = System.setProperty("robolectric.lazyApplication", "ON");
        try {
            return super.getChildren();
        } finally {
            if (old == null) {
                System.clearProperty("robolectric.lazyApplication");
            } else {
                System.setProperty("robolectric.lazyApplication", old);
            }
        }
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        if (getTestClass().getJavaClass() == Start.class) {
            // the start prints the app's log from the first step on
            sandbox.bootstrappedClass(ShadowLog.class).getField("stream").set(null, System.out);
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
        sandbox.bootstrappedClass(standin.server.StandInServer.class).getMethod("start").invoke(null);
    }
}
