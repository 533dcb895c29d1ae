package host;

import org.junit.Test;
import org.junit.runner.RunWith;

import bsh.Interpreter;

/**
 * The start: boots the app and plays the Unity side from the BeanShell script named by -Dscript.
 * Asserts nothing. Run: mvn -q test -Dtest=Start -Dscript=scripts/start-example.bsh
 */
@RunWith(AppRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        AppHost host = AppHost.boot();
        Interpreter script = new Interpreter();
        script.set("host", host);
        script.set("app", host.app);
        script.eval("activity() { return host.activity(); }\n"
                + "tap(String text) { host.tap(text); }\n"
                + "tapScreen() { host.tapScreen(); }\n"
                + "type(String id, String text) { host.type(id, text); }\n"
                + "idle(long ms) { host.idle(ms); }\n"
                + "back() { host.back(); }\n"
                + "settle() { host.settle(); }\n");
        String path = System.getProperty("script");
        if (path != null && !path.isEmpty() && !path.startsWith("${")) {
            script.source(path);
        }
    }
}
