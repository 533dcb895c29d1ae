/*
 * Stand-in for ThinkingData's configuration (cn.thinkingdata.android.TDConfig): keeps the settings it is given.
 */
package cn.thinkingdata.android;

import android.content.Context;

public class TDConfig {
    public enum ModeEnum { DEBUG, DEBUG_ONLY, NORMAL }

    final String appId;
    final String serverUrl;
    ModeEnum mode = ModeEnum.NORMAL;

    private TDConfig(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        return new TDConfig(appId, serverUrl);
    }

    /**
     * Ignored here, unlike the ThinkingData SDK, which keeps and applies this flag.
     */
    public void setTrackOldData(boolean trackOldData) {
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }

    public void setMutiprocess(boolean mutiprocess) {
    }
}
