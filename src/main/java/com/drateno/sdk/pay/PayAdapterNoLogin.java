/*
 * Payment adapter that tells the base class neither a login nor an order query is needed before
 * paying.
 */
package com.drateno.sdk.pay;

import android.app.Activity;

import com.drateno.sdk.adapter.function.PayAdapterBase;

public class PayAdapterNoLogin extends PayAdapterBase {

	@Override
   public boolean needLogin(Activity activity) {
       return false;
   }
	
	@Override
	public boolean needQueryOrder(Activity activity) {
		return false;
	}

}
