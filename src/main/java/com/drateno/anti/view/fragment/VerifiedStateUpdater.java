/*
 * Switches the real-name fragment's widgets between verified and unverified states: when verified
 * it locks the name and id inputs, swaps the unverified panel for the verified one and disables
 * both guest buttons with a disabled color; otherwise it reverses each of these. It touches the
 * fragment's views directly, so it must run on the UI thread after those views exist.
 */
package com.drateno.anti.view.fragment;

import android.text.TextUtils;

import com.drateno.android.sdk.kit.RR;
import com.drateno.anti.manager.UserDataManager;

public class VerifiedStateUpdater implements Runnable
{
    public final RealNameFragment fragment;
    public final boolean verified;
    
    public VerifiedStateUpdater(RealNameFragment fragment, boolean verified) {
        this.fragment = fragment;
        this.verified = verified;
    }
    
    @Override
    public void run() {
        if (this.verified) {
            // Visibility codes are the View constants 0 VISIBLE, 4 INVISIBLE and 8 GONE; INVISIBLE
            // keeps the yid row's space in the layout when the user has no yid.
            if (TextUtils.isEmpty(UserDataManager.getInstance().getAndCloneUserData().getYid())) {
                this.fragment.yidView.setVisibility(4);
            }
            else {
                this.fragment.yidView.setVisibility(0);
            }
            this.fragment.nameInput.setEnabled(false);
            this.fragment.idNumberInput.setEnabled(false);
            this.fragment.unverifiedView.setVisibility(8);
            this.fragment.verifiedView.setVisibility(0);
            this.fragment.guestButton.setEnabled(false);
            this.fragment.guestButton.setTextColor(RR.colorTo(this.fragment.activity, "drateno_minors_realname_btn_guest_disabled"));
            this.fragment.secondGuestButton.setEnabled(false);
            this.fragment.secondGuestButton.setTextColor(RR.colorTo(this.fragment.activity, "drateno_minors_realname_btn_guest_disabled"));
            // Only a visible yid view is disabled, and the check reads the visibility just set
            // above.
            if (this.fragment.yidView.getVisibility() == 0) {
                this.fragment.yidView.setEnabled(false);
            }
        }
        else {
            this.fragment.nameInput.setEnabled(true);
            this.fragment.idNumberInput.setEnabled(true);
            this.fragment.unverifiedView.setVisibility(0);
            this.fragment.verifiedView.setVisibility(8);
            this.fragment.guestButton.setEnabled(true);
            this.fragment.guestButton.setTextColor(RR.colorTo(this.fragment.activity, "drateno_minors_realname_btn_guest"));
            this.fragment.secondGuestButton.setEnabled(true);
            this.fragment.secondGuestButton.setTextColor(RR.colorTo(this.fragment.activity, "drateno_minors_realname_btn_guest"));
            // The unverified branch never changes yidView's visibility, so it re-enables the view
            // only if it was left visible earlier.
            if (this.fragment.yidView.getVisibility() == 0) {
                this.fragment.yidView.setEnabled(true);
            }
        }
    }
}
