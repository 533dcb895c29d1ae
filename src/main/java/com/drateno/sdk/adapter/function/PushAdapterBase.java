/*
 * No-op defaults for setting a push alias and a set of push tags; both methods ignore their
 * arguments.
 */
package com.drateno.sdk.adapter.function;

import android.content.Context;

import java.util.Set;

public class PushAdapterBase {

    public void setAlias(Context context, String alias) {
    }

    public void setTags(Context context, Set<String> tagSet) {
    }
}
