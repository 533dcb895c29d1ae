/*
 * Handles the only button of the privacy-required notice. It closes that notice and reopens the
 * agreement dialog with the same age limit, links, versions and callback stored in the refusing
 * RefuseClickListener, so a refusal leads back to the agreement.
 */
package com.drateno.android.sdk.helper;

import android.view.View;

import com.drateno.android.sdk.view.MessageDialog;

class ExitConfirmListener implements View.OnClickListener {
    final RefuseClickListener refuseClickListener;
    final MessageDialog messageDialog;

    ExitConfirmListener(RefuseClickListener refuseClickListener, MessageDialog messageDialog) {
        this.refuseClickListener = refuseClickListener;
        this.messageDialog = messageDialog;
    }

    @Override
    public void onClick(View view) {
        messageDialog.dismiss();
        refuseClickListener.uiHelper.showAgreementDialog(refuseClickListener.context, refuseClickListener.age, refuseClickListener.termsLink, refuseClickListener.termsVersion, refuseClickListener.policyLink, refuseClickListener.policyVersion, refuseClickListener.callback);
    }
}
