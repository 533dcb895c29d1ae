/*
 * Stand-in for the eldatec billing library (com.eldatec.libs.billing): no store is here, so no purchase is ever
 * made and the player is not a paying user. (A test may subclass it to answer paying.)
 */
package com.eldatec.libs.billing;

public class BillingManager {

    public boolean isPayingUser() {
        return false;
    }
}
