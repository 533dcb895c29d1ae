/*
 * Numbers that tell the Unity side which advert type a message concerns, one per format, running
 * from 1001 to 1006.
 */
package com.drateno.advert.unity;

/**暴露给unity端的渠道标识**/
public class UnityFlag {

    public static final int FLAG_BANNER = 1001;
    public static final int FLAG_INTERSTITIAL = 1002;
    public static final int FLAG_VIDEO = 1003;
    public static final int FLAG_IapInterstitial = 1004;
    public static final int FLAG_NATIVE = 1005;
    public static final int FLAG_SPLASH = 1006;
}
