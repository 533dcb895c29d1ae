/*
 * Default share adapter that the other share adapters extend. It has no share screen of its own,
 * no share code, and empty lifecycle hooks. Its shareTo hands the request to whatever adapter the
 * factory has registered under "AndroidSystem". Subclasses override only what they support.
 */
package com.drateno.sdk.share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.share.callback.Yodo1ShareCallback;
import com.drateno.sdk.share.constants.Yodo1SNSType;
import com.drateno.sdk.share.entry.ChannelShareInfo;

public class ShareAdapterBase implements ShareLifecycle {
    /**
     * False means the adapter offers no share screen of its own; an adapter returning true, like
     * the Drateno one, implements showShare.
     */
    public boolean hasShowShare() {
        return false;
    } //是否有自己的分享界面

    public void showShare(Activity activity, ChannelShareInfo channelShareInfo, Yodo1ShareCallback shareCallback) {
    }

    /**
     * Subclasses that don't override this reach the system fallback, which is how the Drateno
     * adapter handles types with no dedicated adapter.
     */
    public void shareTo(Activity activity, Yodo1SNSType snsType, ChannelShareInfo channelShareInfo, Yodo1ShareCallback shareCallback) {
        YLog.i("yodo1share, " + "ShareAdapterBase" + " call " + "shareTo" + " "  + snsType);
        // The adapter registered as "AndroidSystem" has to override shareTo; otherwise this lookup
        // finds that adapter, lands back here and recurses.
        ShareAdapterBase shareAdapter = Yodo1ShareAdapterFactory.getInstance().getShareAdapter("AndroidSystem");
        if (shareAdapter != null) {
            shareAdapter.shareTo(activity, snsType, channelShareInfo, shareCallback);
        } else {
            YLog.i("系统分享插件没有引入 " + snsType);
            // When no fallback is registered, the callback, if present, gets code 2 and the
            // requested type.
            if (shareCallback != null) {
                shareCallback.onResult(2, "分享插件没有引入", snsType);
            }
        }
    }

    /**
     * Null keeps an adapter out of the factory map, because the factory registers only non-empty
     * codes.
     */
    public String getShareCode() {
        return null;
    }

    @Override
    public void onApplicationCreate(Application application) {

    }

    @Override
    public void onActivityCreate(Activity activity) {

    }

    @Override
    public void onActivityStart(Activity activity) {

    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityStop(Activity activity) {

    }

    @Override
    public void onActivityDestroy(Activity activity) {

    }

    @Override
    public void onActivityRestart(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent data) {

    }
}
