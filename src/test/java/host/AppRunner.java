package host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;

/**
 * Robolectric as the app's host: before the Application is made, the server stand-in is started (in the
 * sandbox) and Robolectric is told to create the manifest's content providers before Application.onCreate,
 * as Android does (Robolectric leaves that off by default).
 */
public class AppRunner extends RobolectricTestRunner {

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        sandbox.bootstrappedClass(standin.server.StandInServer.class).getMethod("start").invoke(null);
        if (getTestClass().getJavaClass() == Start.class) {
            // the start prints the app's log from the first step on
            sandbox.bootstrappedClass(ShadowLog.class).getField("stream").set(null, System.out);
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
