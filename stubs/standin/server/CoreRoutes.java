/*
 * Stand-in server routes: Core.
 */
package standin.server;

class CoreRoutes {

    static void install() {
    }
}
