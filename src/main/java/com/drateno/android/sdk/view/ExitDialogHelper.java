/*
 * Shows an exit confirmation built on MessageDialog, with its texts looked up through RR, and
 * reports the choice through a ChannelSDKPayCallback. The confirm button reports 1 and the cancel
 * button reports 2, each with 0 and an empty message. exit simply calls showExitDialog.
 */
package com.drateno.android.sdk.view;

import android.app.Activity;
import android.view.View;

import com.drateno.android.sdk.kit.RR;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;

/**
 * 退出确认对话框：确认回调 1，取消回调 2
 */
public class ExitDialogHelper {

    public static void exit(Activity activity, ChannelSDKPayCallback callback) {
        showExitDialog(activity, callback);
    }

    public static void showExitDialog(Activity activity, final ChannelSDKPayCallback callback) {
        final MessageDialog dialog = new MessageDialog(activity);
        // The dialog is not cancelable, so back or an outside tap cannot close it. The only ways
        // out are the two buttons, and each of them reports a result.
        dialog.setMessage(RR.stringTo(activity, "drateno_string_exit_msg"))
                .setCancelable(false)
                .setPositiveButton(RR.stringTo(activity, "drateno_string_exit_yes"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is dismissed before the callback runs, so it is already
                        // closed whatever the callback then does.
                        dialog.dismiss();
                        // A null callback is allowed; the button then just closes the dialog.
                        if (callback != null) {
                            callback.onResult(1, 0, "");
                        }
                    }
                })
                .setNegativeButton(RR.stringTo(activity, "drateno_string_exit_no"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onResult(2, 0, "");
                        }
                    }
                })
                .show();
    }
}
