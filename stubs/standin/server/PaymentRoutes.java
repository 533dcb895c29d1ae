/*
 * Stand-in server routes: Payment.
 */
package standin.server;

class PaymentRoutes {

    static void install() {
    }
}
