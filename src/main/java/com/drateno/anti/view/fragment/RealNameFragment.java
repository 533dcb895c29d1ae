/*
 * Builds the real-name verification page for its CertificationFragment host and wires up its
 * controls. onCreateView inflates the layout, finds each view by resource name and attaches the
 * focus and click listeners held in fields. Verifying checks the inputs, the network and the
 * remaining retries before calling UserDataManager.verifyIdentity. It then switches to a result
 * page or shows an error dialog. The guest controls save the player as a guest and close with
 * ResumeGame, and the help text switches to page 3.
 */
package com.drateno.anti.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.drateno.android.sdk.kit.RR;
import com.drateno.android.sdk.kit.YNetWorkUtils;
import com.drateno.anti.callback.AntiNetCallback;
import com.drateno.anti.entity.AntiUserData;
import com.drateno.anti.entity.Yodo1AntiAddictionEvent;
import com.drateno.anti.manager.UserDataManager;
import com.drateno.anti.view.CertificationFragment;
import com.drateno.anti.view.CertificationTipsDialog;
import com.drateno.anti.view.TipsDialogRunnable;

/**
 * The real-name page: name and ID number, verify, or play as a guest.
 */
public class RealNameFragment extends CertificationFragment
{
    public ScrollView scrollView;
    public EditText nameInput;
    public EditText idNumberInput;
    public View unverifiedView;
    public View verifiedView;
    public Button verifyButton;
    public Button guestButton;
    public TextView secondGuestButton;
    /**
     * Shown only when the user has a yid; tapping it opens page 3.
     */
    public TextView yidView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_* attributes of the root view are not applied.
        View view = inflater.inflate(RR.layout(this.activity, "drateno_anti_certification_realname"), null);
        this.scrollView = (ScrollView) view.findViewById(RR.id(this.activity, "drateno_realname_scroll"));
        this.nameInput = (EditText) view.findViewById(RR.id(this.activity, "drateno_realname_et_name"));
        this.idNumberInput = (EditText) view.findViewById(RR.id(this.activity, "drateno_realname_et_idnumber"));
        this.unverifiedView = view.findViewById(RR.id(this.activity, "drateno_realname_layout_unverified"));
        this.verifiedView = view.findViewById(RR.id(this.activity, "drateno_realname_layout_verified"));
        this.verifyButton = (Button) view.findViewById(RR.id(this.activity, "drateno_realname_btn_verify"));
        this.guestButton = (Button) view.findViewById(RR.id(this.activity, "drateno_realname_btn_guest"));
        this.secondGuestButton = (TextView) view.findViewById(RR.id(this.activity, "drateno_realname_tv_guest"));
        this.yidView = (TextView) view.findViewById(RR.id(this.activity, "drateno_realname_tv_help"));

        // Shared by both inputs: when either one gains focus, a ScrollRunnable for this fragment
        // is posted on the scroll view after 200 ms.
        View.OnFocusChangeListener scrollOnFocus = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scrollView.postDelayed(new ScrollRunnable(RealNameFragment.this), 200);
                }
            }
        };
        this.nameInput.setOnFocusChangeListener(scrollOnFocus);
        this.idNumberInput.setOnFocusChangeListener(scrollOnFocus);
        // The listener fields are initialised when the fragment is constructed, so they are
        // already set when onCreateView runs.
        this.verifyButton.setOnClickListener(this.verifyClickListener);
        this.guestButton.setOnClickListener(this.guestClickListener);
        // Both guest controls share one listener.
        this.secondGuestButton.setOnClickListener(this.guestClickListener);
        this.yidView.setOnClickListener(this.helpClickListener);
        // INVISIBLE, unlike GONE, keeps the help text's space in the layout when there is no yid.
        this.yidView.setVisibility(TextUtils.isEmpty(UserDataManager.getInstance().getUserData().getYid()) ? View.INVISIBLE : View.VISIBLE);
        return view;
    }

    /**
     * The checks run in order and each one ends the click: empty input shows a toast, no network
     * shows UnLink, and no retries left shows TopLimit.
     */
    public View.OnClickListener verifyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Inputs are trimmed, so whitespace-only input counts as empty.
            String name = nameInput.getText().toString().trim();
            String idNumber = idNumberInput.getText().toString().trim();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber)) {
                Toast.makeText(activity, RR.stringTo(activity, "drateno_minors_view_realname_toast_empty"), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!YNetWorkUtils.isNetworkConnected(activity)) {
                activity.runOnUiThread(new TipsDialogRunnable(activity, CertificationTipsDialog.ErrorType.UnLink));
                return;
            }
            // A retry count of 0 or less blocks the request before anything is sent.
            if (UserDataManager.getInstance().getUserData().getRetryTimes() <= 0) {
                activity.runOnUiThread(new TipsDialogRunnable(activity, CertificationTipsDialog.ErrorType.TopLimit));
                return;
            }
            // The button is disabled while the request is in flight so a second tap cannot send a
            // duplicate, and it is re-enabled when any result arrives.
            verifyButton.setEnabled(false);
            UserDataManager.getInstance().verifyIdentity(name, idNumber, new AntiNetCallback() {
                @Override
                public void onResult(int code, String msg) {
                    verifyButton.setEnabled(true);
                    // The host may be gone by the time the answer arrives; in that case nothing
                    // more is shown.
                    if (activity == null) {
                        return;
                    }
                    // User data is read after the request, so the status and retry count are those
                    // left by verifyIdentity.
                    AntiUserData user = UserDataManager.getInstance().getUserData();
                    if (code == 200) {
                        activity.runOnUiThread(new VerifiedStateUpdater(RealNameFragment.this, true));
                        // Adult certification goes to page 2; any other certified status goes to
                        // page 1.
                        activity.selectView(user.getCertificationStatus() == AntiUserData.STATUS_CERTIFICATION_ADULT ? 2 : 1);
                    } else {
                        // A failure shows TopLimit when no retries remain and UnVerified
                        // otherwise.
                        activity.runOnUiThread(new TipsDialogRunnable(activity, user.getRetryTimes() <= 0
                                ? CertificationTipsDialog.ErrorType.TopLimit : CertificationTipsDialog.ErrorType.UnVerified));
                    }
                }
            });
        }
    };

    public View.OnClickListener guestClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The guest type is saved before the host closes with ResumeGame and the reason
            // "guest".
            UserDataManager.getInstance().getUserData().setPlayerType(AntiUserData.PlayerType.Guest);
            UserDataManager.saveUser(UserDataManager.getInstance());
            activity.finishWithResult(Yodo1AntiAddictionEvent.EventAction.ResumeGame, "guest");
        }
    };

    public View.OnClickListener helpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            activity.selectView(3);
        }
    };
}
