/*
 * Stand-in server routes: UserCenter.
 */
package standin.server;

class UserCenterRoutes {

    static void install() {
    }
}
