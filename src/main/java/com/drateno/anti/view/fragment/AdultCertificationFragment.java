/*
 * Shows the certification result screen for an adult player: it inflates its layout and wires its
 * single enter button, which closes the host activity with a ResumeGame result and an empty
 * message.
 */
package com.drateno.anti.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.drateno.android.sdk.kit.RR;
import com.drateno.anti.entity.Yodo1AntiAddictionEvent;
import com.drateno.anti.view.CertificationFragment;

public class AdultCertificationFragment extends CertificationFragment
{
    public Button enterButton;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so it is not attached here; the returned view
        // is what the fragment system places in the container.
        View adultView = inflater.inflate(RR.layout(this.activity, "drateno_anti_certification_adult"), null);
        this.enterButton = ((Button)adultView.findViewById(RR.id(this.activity, "drateno_realname_adult_btn_enter")));
        this.enterButton.setOnClickListener(this.enterClickListener);
        return adultView;
    }
    
    public View.OnClickListener enterClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Uses the activity field inherited from CertificationFragment, so the fragment must
            // still be attached to its host when the button is tapped.
            AdultCertificationFragment.this.activity.finishWithResult(Yodo1AntiAddictionEvent.EventAction.ResumeGame, "");
        }
    };
}
