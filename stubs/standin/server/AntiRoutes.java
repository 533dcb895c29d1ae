/*
 * Stand-in server routes: Anti.
 */
package standin.server;

class AntiRoutes {

    static void install() {
    }
}
