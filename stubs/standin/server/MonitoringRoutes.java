/*
 * Stand-in server routes: Monitoring.
 */
package standin.server;

class MonitoringRoutes {

    static void install() {
    }
}
