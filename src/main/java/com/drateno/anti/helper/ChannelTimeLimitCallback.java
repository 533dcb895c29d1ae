/*
 * Handles the channel SDK's play-time notifications for one helper and one activity. Types 1 and 2
 * are forwarded unchanged through ChannelAntiAddictionHelper.pushTimerEvent. Type 3 loads the
 * notification's URL into a WebView with JavaScript enabled, shown in a centred popup. The
 * helper's checking flag keeps a second type 3 popup from opening while one is showing. The close
 * button works only when modal is 1; it then pushes a type 2 timer event with the same title and
 * content, dismisses the popup and clears the flag.
 */
package com.drateno.anti.helper;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.drateno.android.sdk.kit.RR;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.adapter.callback.ChannelSDKImpubicProtectTimerCallback;

public class ChannelTimeLimitCallback implements ChannelSDKImpubicProtectTimerCallback {

    private static final String TAG = "[Yodo1AntiAddiction][ChannelAntiAddictionHelper]";

    public final ChannelAntiAddictionHelper channelHelper;
    public final Activity activity;

    public ChannelTimeLimitCallback(ChannelAntiAddictionHelper channelHelper, Activity activity) {
        this.channelHelper = channelHelper;
        this.activity = activity;
    }

    @Override
    public void onTimeLimitNotify(ChannelSDKImpubicProtectTimerCallback.AnitRet ret) {
        // type 1、2：时长类型通知；type 3：网页类型（TYPE_WEBVIEW），需要弹出WebView
        if (ret != null) {
            YLog.d(TAG, "callInitChannelSdkAntiAddictionSystem, callback onTimeLimitNotify, type = " + ret.type);
            switch (ret.type) {
                case 1:
                case 2:
                    ChannelAntiAddictionHelper.pushTimerEvent(channelHelper, ret.type, ret.title, ret.content);
                    break;
                case 3:
                    // 有弹出不会在弹出
                    YLog.d(TAG, "callInitChannelSdkAntiAddictionSystem, callback onTimeLimitNotify, ret.type = TYPE_WEBVIEW, need open webView,");
                    // While a popup opened here is still showing, further type 3 notifications are
                    // dropped rather than stacked.
                    if (channelHelper.checking) {
                        break;
                    }
                    // Set before the popup is built and cleared only in the close handler below.
                    ChannelAntiAddictionHelper.setChecking(channelHelper, true);
                    // The layout and view ids are looked up by name at runtime through RR, so
                    // these names have to exist in the app's resources.
                    final View contentView = View.inflate(activity, RR.layout(activity, "drateno_anti_window_web_layout"), null);
                    WebView webView = contentView.findViewById(RR.id(activity, "anti_pop_window_webview"));
                    Button close = contentView.findViewById(RR.id(activity, "anti_pop_window_close"));
                    //支持javascript
                    webView.getSettings().setJavaScriptEnabled(true);
                    // A plain WebViewClient keeps page navigation inside this WebView instead of
                    // handing links to another app.
                    webView.setWebViewClient(new WebViewClient());

                    webView.loadUrl(ret.url);

                    // The popup has a fixed size of 1000 by 1000 pixels, whatever the screen size.
                    final PopupWindow popupWindow = new PopupWindow(
                            contentView,
                            1000,
                            1000);

                    popupWindow.setTouchable(true);
                    // Touches outside the popup do not dismiss it, which leaves the close button
                    // as the way to close it.
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());

                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For any modal value other than 1 the click does nothing: the popup
                            // stays open and checking stays true.
                            if (ret.modal == 1) {
                                ChannelAntiAddictionHelper.pushTimerEvent(channelHelper, 2, ret.title, ret.content);
                                popupWindow.dismiss();
                                ChannelAntiAddictionHelper.setChecking(channelHelper, false);
                            }
                        }
                    });
                    popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
                    break;
                default:
                    // Unknown notification types are only logged.
                    YLog.e(TAG, " callInitChannelSdkAntiAddictionSystem, callback onTimeLimitNotify error, type = " + ret.type);
            }
        } else {
            YLog.e(TAG, " ChannelSDKImpubicProtectTimerCallback , callback error, AnitRet = null");
        }
    }
}
