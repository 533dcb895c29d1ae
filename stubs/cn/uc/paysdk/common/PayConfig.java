/*
 * Stand-in for the UC pay SDK internals (cn.uc.paysdk): the pay SDK's settings; context is the
 * host activity that the pay SDK was opened from (null until then).
 */
package cn.uc.paysdk.common;

import android.content.Context;

public class PayConfig {

    public static Context context;
}
