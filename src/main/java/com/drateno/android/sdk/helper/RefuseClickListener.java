/*
 * Handles the refuse button of the agreement dialog. It closes that dialog and shows a notice
 * whose single positive button, through ExitConfirmListener, reopens the agreement dialog.
 */
package com.drateno.android.sdk.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.drateno.android.sdk.callback.Yodo1UserContentCallback;
import com.drateno.android.sdk.kit.RR;
import com.drateno.android.sdk.view.MessageDialog;

class RefuseClickListener implements View.OnClickListener {
    /**
     * Holds every argument given to showAgreementDialog, so the agreement can be rebuilt unchanged
     * once the notice is confirmed.
     */
    final UIHelper uiHelper;
    final Dialog dialog;
    final Context context;
    final int age;
    final String termsLink;
    final String termsVersion;
    final String policyLink;
    final String policyVersion;
    final Yodo1UserContentCallback callback;

    RefuseClickListener(UIHelper uiHelper, Dialog dialog, Context context, int age, String termsLink, String termsVersion, String policyLink, String policyVersion, Yodo1UserContentCallback callback) {
        this.uiHelper = uiHelper;
        this.dialog = dialog;
        this.context = context;
        this.age = age;
        this.termsLink = termsLink;
        this.termsVersion = termsVersion;
        this.policyLink = policyLink;
        this.policyVersion = policyVersion;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();

        final MessageDialog messageDialog = new MessageDialog(context);
        messageDialog.setMessage(RR.string(context, "drateno_string_privacyneed"));
        // The notice is made non-cancelable and gets only a positive button, so its sole action
        // leads back to the agreement dialog.
        messageDialog.setCancelable(false);
        messageDialog.setPositiveButton(RR.string(context, "drateno_string_exit_yes"), new ExitConfirmListener(this, messageDialog));
        messageDialog.show();
    }
}
