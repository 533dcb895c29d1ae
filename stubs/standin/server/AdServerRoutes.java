/*
 * Stand-in server routes: AdServer.
 */
package standin.server;

class AdServerRoutes {

    static void install() {
    }
}
