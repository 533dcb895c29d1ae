/*
 * Stand-in server routes: Push.
 */
package standin.server;

class PushRoutes {

    static void install() {
    }
}
