/*
 * Stand-in for the help-desk library HelpStack (com.melnerix.helpstack): told the items a gear fetched.
 */
package com.melnerix.helpstack.logic;

public interface OnFetchedArraySuccessListener {

    void onSuccess(Object[] successObject);
}
