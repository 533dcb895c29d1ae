/*
 * Builds the certification help screen: it shows a customer-service email taken from the loaded
 * rules and a player identifier made of uid, yid and publish channel code joined by dashes.
 * Tapping the identifier text copies that same joined string to the clipboard and shows a toast.
 * The three identifier fields are filled once in onCreateView and then read by the click listener,
 * so the copied text matches what was shown, or is "--" when no user data existed.
 */
package com.drateno.anti.view.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.drateno.android.sdk.kit.RR;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.anti.exception.AntiStateException;
import com.drateno.anti.manager.AntiManager;
import com.drateno.anti.manager.SettingManager;
import com.drateno.anti.manager.UserDataManager;
import com.drateno.anti.view.CertificationFragment;

public class CertificationHelpFragment extends CertificationFragment
{
    public TextView addressView;
    public TextView titleView;
    /**
     * These default to empty so the joined identifier still formats, as "--", when no user data is
     * stored.
     */
    public String userYid = "";
    public String userUid = "";
    public String channelCode = "";
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View helpView = inflater.inflate(RR.layout(this.activity, "drateno_anti_certification_help"), null);
        
        
        this.addressView = ((TextView)helpView.findViewById(RR.id(this.activity, "drateno_realname_help_tv_mail_address")));
        
        this.titleView = ((TextView)helpView.findViewById(RR.id(this.activity, "drateno_realname_help_tv_mail_title")));
        this.titleView.setOnClickListener(this.copyClickListener);

        // If any call in this block throws AntiStateException, the rest of the text setup is
        // skipped and the views keep their layout text; the inflated view is still returned.
        try {
            String email = AntiManager.getInstance().getRules().getCsEmail();
            // The null check guards only the id and channel reads; with no user data those three
            // fields stay empty.
            if (UserDataManager.getInstance().getAndCloneUserData() != null) {
            	this.userYid = UserDataManager.getInstance().getAndCloneUserData().getYid();
            	this.userUid = UserDataManager.getInstance().getAndCloneUserData().getUid();
            	this.channelCode = SettingManager.getInstance().appSetting.publishChannelCode;
            }
            String addressString = RR.stringTo(this.activity, "drateno_minors_view_realname_help_mail_title_address");
            String titleString = RR.stringTo(this.activity, "drateno_minors_view_realname_help_mail_title_playerid");
            // Both strings are resource format patterns; the title pattern receives the joined id,
            // e.g. uid "42", yid "Y7" and channel "CH" give "42-Y7-CH".
            String addressMsg = String.format(addressString, new Object[] { email });
            String titleMsg = String.format(titleString, userUid + "-" + userYid + "-" + channelCode);
            
            if (this.addressView != null) {
                this.addressView.setText(addressMsg);
            }
            if (this.titleView != null) {
                this.titleView.setText(titleMsg);
            }
        }
        catch (AntiStateException e) {
            YLog.e("[Yodo1AntiAddiction][Certification], HelpView setTextForTips error, " + e.getMessage());
        }
        return helpView;
    }
    
    public View.OnClickListener copyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Returns early when the fragment is not attached to its activity, so no clipboard or
            // toast work runs then.
            if (!isAdded()) {
                return;
            }
            if (activity != null) {
                // Rebuilt from the same fields as the displayed title, so the clipboard gets the
                // bare id string without the surrounding format text.
                String clipboardText = userUid + "-" + userYid + "-" + channelCode;
                ClipboardManager cmb = (ClipboardManager)CertificationHelpFragment.this.activity.getSystemService(activity.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("user id", clipboardText));
                Toast.makeText(activity, RR.stringTo(activity, "drateno_minors_view_realname_help_mail_title_playerid_copy_success"), Toast.LENGTH_SHORT).show();
            }
        }
    };
}
