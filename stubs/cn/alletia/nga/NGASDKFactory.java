/*
 * Stand-in for the NGA ad SDK (cn.alletia.nga.NGASDKFactory, UC's ad service). No ad network is reached:
 * init accepts any non-empty app id; loadAd needs that app id and a position id, then answers on the main
 * thread with onRequestAd and onReadyAd(controller). A splash is laid into its container, ticks down and
 * ends with onCloseAd; an interstitial shows and closes; a rewarded video shows, completes and closes.
 * init and loadAd are printed with the ids they got.
 */
package cn.alletia.nga;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import cn.alletia.nga.properties.NGAInsertController;
import cn.alletia.nga.properties.NGAProperties;
import cn.alletia.nga.properties.NGAVideoController;
import cn.alletia.nga.properties.NGAVideoListener;
import cn.alletia.nga.properties.NGAWelcomeListener;
import cn.alletia.nga.properties.NGAWelcomeProperties;
import cn.alletia.nga.properties.NGAdController;
import cn.alletia.nga.properties.NGAdListener;

import java.util.Map;

public class NGASDKFactory {

    /** How long a stand-in interstitial, video and splash stay on screen, in ms. */
    private static final long SHOW_TIME = 1000;

    private static final NGASDK SDK = new StandInSdk();

    public static NGASDK getNGASDK() {
        return SDK;
    }

    private static final class StandInSdk implements NGASDK {
        private Handler handler() {
            return new Handler(Looper.getMainLooper());
        }
        private String appId;

        @Override
        public void init(Activity activity, Map<String, Object> params, InitCallback callback) {
            Object id = params == null ? null : params.get("appId");
            System.out.println("[nga] init appId=" + id);
            if (id == null || TextUtils.isEmpty(id.toString())) {
                callback.fail(new Throwable(new IllegalArgumentException("appId is empty")));
                return;
            }
            appId = id.toString();
            callback.success();
        }

        @Override
        public void loadAd(final NGAProperties properties) {
            final NGAdListener listener = properties.getListener();
            System.out.println("[nga] loadAd " + properties.getClass().getSimpleName() + " appId=" + properties.getAppId() + " positionId=" + properties.getPositionId());
            listener.onRequestAd();
            if (appId == null || !appId.equals(properties.getAppId())) {
                listener.onErrorAd(40001, "sdk not initialised for appId " + properties.getAppId());
                return;
            }
            if (TextUtils.isEmpty(properties.getPositionId())) {
                listener.onErrorAd(40002, "positionId is empty");
                return;
            }
            handler().post(new Runnable() {
                @Override
                public void run() {
                    if (properties instanceof NGAWelcomeProperties) {
                        listener.onReadyAd(new NGAdController() {
                        });
                        showWelcome((NGAWelcomeProperties) properties, (NGAWelcomeListener) listener);
                    } else if (listener instanceof NGAVideoListener) {
                        listener.onReadyAd(new Video((NGAVideoListener) listener));
                    } else {
                        listener.onReadyAd(new Insert(listener));
                    }
                }
            });
        }

        private void showWelcome(NGAWelcomeProperties properties, final NGAWelcomeListener listener) {
            final View ad = new View(properties.getActivity());
            ad.setContentDescription("NGA splash ad " + properties.getPositionId());
            properties.getContainer().addView(ad);
            listener.onShowAd();
            for (long left = SHOW_TIME; left > 0; left -= SHOW_TIME / 2) {
                final long tick = left;
                handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTimeTickAd(tick);
                    }
                }, SHOW_TIME - left);
            }
            handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((android.view.ViewGroup) ad.getParent()).removeView(ad);
                    listener.onCloseAd();
                }
            }, SHOW_TIME);
        }

        private final class Insert implements NGAInsertController {
            private final NGAdListener listener;
            private boolean closed;

            Insert(NGAdListener listener) {
                this.listener = listener;
            }

            @Override
            public void showAd() {
                if (closed) {
                    listener.onErrorAd(40003, "ad already shown");
                    return;
                }
                listener.onShowAd();
                handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeAd();
                    }
                }, SHOW_TIME);
            }

            @Override
            public void cancelAd() {
            }

            @Override
            public void closeAd() {
                if (!closed) {
                    closed = true;
                    listener.onCloseAd();
                }
            }
        }

        private final class Video implements NGAVideoController {
            private final NGAVideoListener listener;
            private boolean cached = true;

            Video(NGAVideoListener listener) {
                this.listener = listener;
            }

            @Override
            public boolean hasCacheAd() {
                return cached;
            }

            @Override
            public void showAd() {
                if (!cached) {
                    listener.onErrorAd(40003, "no cached video");
                    return;
                }
                cached = false;
                listener.onShowAd();
                handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCompletedAd();
                        listener.onCloseAd();
                    }
                }, SHOW_TIME);
            }

            @Override
            public void destroyAd() {
                cached = false;
            }
        }
    }
}
