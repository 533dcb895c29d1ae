package com.eldatec.libs.notifications;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class NotificationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isTaskRoot()) {
            // If the notification activity is the only active activity
            // in the app, launch the main activity manually
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.putExtra("com.eldatec.libs.notifications.extra.notification_info",
                    getIntent().getStringExtra("com.eldatec.libs.notifications.extra.notification_info"));
            startActivity(intent);
        }

        finish();
    }
}
