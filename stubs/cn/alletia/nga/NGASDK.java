/*
 * Stand-in for the NGA ad SDK's entry interface (cn.alletia.nga.NGASDK, UC's ad service): init with the
 * app id, then loadAd for a splash, interstitial or rewarded video. The working part is in NGASDKFactory.
 */
package cn.alletia.nga;

import android.app.Activity;

import cn.alletia.nga.properties.NGAProperties;

import java.util.Map;

public interface NGASDK {

    void init(Activity activity, Map<String, Object> params, InitCallback callback);

    void loadAd(NGAProperties properties);

    interface InitCallback {
        void success();

        void fail(Throwable throwable);
    }
}
