package com.drateno.android.sdk.kit;

import android.widget.Toast;

public interface YTokenListener {

    /**
     * Called when a WindowManager.BadTokenException is caught.
     *
     * @param toast
     *            - a reference to a Toast instance which was showing.
     */
    void onBadTokenCaught(Toast toast);

}
