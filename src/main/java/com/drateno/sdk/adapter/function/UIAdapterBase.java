/*
 * Default UI behaviour for a channel. exit delegates by reflection to a UIUtils class and turns
 * its Handler message into a callback result. showChannelLogo fills a layout with a stretched logo
 * image, and the other hooks are empty or return fixed values.
 */
package com.drateno.sdk.adapter.function;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drateno.android.sdk.kit.RR;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;

import java.lang.reflect.Method;

public class UIAdapterBase {

    public void exit(Activity activity, final ChannelSDKPayCallback callback) {
        // Built on the main looper, so the callback runs on the UI thread whichever thread
        // UIUtils.exit posts from. Message what 1 maps to result 1 and any other value maps to 2;
        // the second argument is always 0 and the message is empty.
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (null != callback) {
                        callback.onResult(1, 0, "");
                    }
                } else {
                    if (null != callback) {
                        callback.onResult(2, 0, "");
                    }
                }
            }
        };
        // UIUtils is resolved by name and created with its no-arg constructor. If the class or
        // method is absent or the call throws, the stack trace is printed and the callback is
        // never invoked.
        try {
            Class<?> class_UIUtils = Class.forName("com.drateno.android.sdk.view.UIUtils");
            Method _method = class_UIUtils.getDeclaredMethod("exit", Activity.class, Handler.class);
            Object obj_UiUtils = class_UIUtils.newInstance();

            _method.invoke(obj_UiUtils, activity, mHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getChannelLogoName(Context context) {
        return "";
    }

    public boolean hasCommunity() {
        return false;
    }

    public boolean hasMoreGame() {
        return false;
    }

    /**
     * Defaults to true, unlike hasCommunity and hasMoreGame, which default to false.
     */
    public boolean isShowYodo1Logo(Context context) {
        return true;
    }

    public void moreGame(Activity activity) {

    }

    public void openBBS(Activity activity) {

    }

    public void openCommunity(Activity activity, ChannelSDKPayCallback callback) {

    }

    public void openFeedback(Activity activity) {

    }

    public void showChannelLogo(Activity activity, FrameLayout layout, String logoName) {
        FrameLayout myLayout = new FrameLayout(activity);
        myLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        myLayout.setBackgroundColor(Color.WHITE);
        ImageView cLogo = new ImageView(activity);
        // The target layout's background is made white and the logo is added on top at full size;
        // FIT_XY stretches the image to the layout without keeping its aspect ratio.
        layout.setBackgroundColor(Color.WHITE);
        cLogo.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        cLogo.setScaleType(ImageView.ScaleType.FIT_XY);
        int logo = RR.drawable(activity, logoName);
        cLogo.setImageResource(logo);
        layout.addView(cLogo);
    }

    public void showFloatButton(Activity activity, boolean isShowSettingItem) {

    }
}
