/*
 * Stand-in server routes: Support.
 */
package standin.server;

class SupportRoutes {

    static void install() {
    }
}
