/*
 * Shows the certification result for a minor: it reads the user's age, looks up the spending
 * condition for that age in the loaded rules, and fills a tips paragraph, an age line and a title
 * taken from the rules' copy-write mode. Spending limits are stored in hundredths and shown
 * divided by 100, and the age bounds come from the condition's segment code. The enter button
 * closes the host activity with ResumeGame and an empty message.
 */
package com.drateno.anti.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drateno.android.sdk.kit.RR;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.anti.entity.Yodo1AntiAddictionEvent;
import com.drateno.anti.entity.Yodo1AntiAddictionRules;
import com.drateno.anti.exception.AntiStateException;
import com.drateno.anti.manager.AntiManager;
import com.drateno.anti.manager.UserDataManager;
import com.drateno.anti.view.CertificationFragment;

public class MinorCertificationFragment extends CertificationFragment
{
    public Button enterButton;
    public TextView tipsView;
    public TextView titleTipsView;
    public TextView ageRangeView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View minorView = inflater.inflate(RR.layout(this.activity, "drateno_anti_certification_minor"), null);
        this.enterButton = ((Button)minorView.findViewById(RR.id(this.activity, "drateno_realname_minor_btn_enter")));
        this.tipsView = ((TextView)minorView.findViewById(RR.id(this.activity, "drateno_realname_minor_tv_tips")));
        this.titleTipsView = ((TextView)minorView.findViewById(RR.id(this.activity, "drateno_realname_minor_tv_tips_tt")));
        this.ageRangeView = ((TextView)minorView.findViewById(RR.id(this.activity, "drateno_realname_minor_tv_agerange")));
        this.enterButton.setOnClickListener(this.enterClickListener);
        try {
            String dailyDown = "";
            String monthDown = "";
            int limitRangeMin = 0;
            int limitRangeMax = 0;
            
            // An AntiStateException from any manager call in this block skips all remaining text
            // setup; the inflated view is still returned.
            int age = UserDataManager.getInstance().getAndCloneUserData().getAge();
            // A null condition leaves both limit strings empty and both bounds at 0, which then
            // feed the else-branch message below, showing 0 and 1 as the age range.
            Yodo1AntiAddictionRules.Conditions.SpendingCondition containsCondition = AntiManager.getInstance().getRules().spendingRule.getCondition(age);
            if (containsCondition != null) {
                try {
                    // Limits are divided by 100 as floats and turned into text by concatenation,
                    // e.g. a dayLimit of 5000 becomes "50.0".
                    dailyDown = "" + (float)(containsCondition.dayLimit) / 100.0f;
                    monthDown = "" + (float)(containsCondition.mouthLimit) / 100.0f;
                    // age segment code has the form "min-max"
                    String[] limitRange = containsCondition.ageSegmentCode.split("-");
                    // A segment without a dash makes limitRange[1] throw; the inner catch logs it,
                    // keeps the limit strings already set above and leaves any bound not yet
                    // parsed at 0.
                    limitRangeMin = Integer.parseInt(limitRange[0]);
                    limitRangeMax = Integer.parseInt(limitRange[1]);
                }
                catch (Exception e) {
                    YLog.e("[Yodo1AntiAddiction][Certification]", e);
                }
            }
            String tips = AntiManager.getInstance().getRules().ruleCopyWriteMode.getDescribe();
            String title = AntiManager.getInstance().getRules().ruleCopyWriteMode.getTitle();
            
            if (this.tipsView != null) {
                String tips2;
                // Both limits at zero means the text states only that users below the upper bound
                // get no paid service; the bound shown is max+1, e.g. segment "8-15" gives 16.
                if (containsCondition != null && containsCondition.dayLimit == 0 && containsCondition.mouthLimit == 0) {
                    tips2 = String.format("%s\n未满%s周岁用户不提供付费服务。", new Object[] { tips, limitRangeMax + 1 });
                }
                else {
                    // Otherwise the text gives the age range min to max+1 with the per-payment and
                    // monthly caps, e.g. segment "8-15", dayLimit 5000 and mouthLimit 20000 give
                    // 8, 16, 50.0 and 200.0.
                    tips2 = String.format("%s\n%s周岁以上未满%s周岁的用户充值，单笔金额不可超过%s元，每月累计不可超过%s元。", new Object[] { tips, limitRangeMin, limitRangeMax + 1, dailyDown, monthDown });
                }
                this.tipsView.setText(tips2);
            }
            if (this.ageRangeView != null) {
                String ageRangeString = RR.stringTo(this.activity, "drateno_minors_view_realname_text_agerange");
                // The player's own age is inserted into a resource format pattern.
                String ageRangeMsg = String.format(ageRangeString, new Object[] { age });
                this.ageRangeView.setText(ageRangeMsg);
            }
            if (this.titleTipsView != null) {
                this.titleTipsView.setText(title);
            }
        }
        catch (AntiStateException e) {
            YLog.e("[Yodo1AntiAddiction][Certification]", "MinorTipsView setTextForTips error, msg = " + e.getMessage(), e);
        }
        return minorView;
    }
    
    public View.OnClickListener enterClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            MinorCertificationFragment.this.activity.finishWithResult(Yodo1AntiAddictionEvent.EventAction.ResumeGame, "");
        }
    };
}
