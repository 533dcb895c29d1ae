/*
 * Runnable that opens Yodo1CertificationActivity from the given activity; the AntiAddictionHelper
 * passed to the constructor is not kept.
 */
package com.drateno.anti.helper;

import android.app.Activity;
import android.content.Intent;

import com.drateno.anti.view.Yodo1CertificationActivity;

public class CertificationLauncher implements Runnable {

    public final Activity activity;

    public CertificationLauncher(AntiAddictionHelper antiAddictionHelper, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.activity, Yodo1CertificationActivity.class);
        this.activity.startActivity(intent);
    }
}
