/*
 * Channel code strings for the analytics providers. Each value spells the same as a
 * Yodo1AnalyticsBuilder.DMPType constant. Google and Drateno have no entry here.
 */
package com.drateno.android.dmp;

public class AnalyticsConfig {
	public static final String CHANNEL_CODE_UMENG = "UMeng";       									// 友盟
	public static final String CHANNEL_CODE_TONGRD = "Tongrd";      									// TongRD
	public static final String CHANNEL_CODE_TD = "TalkingData";     								// TD
	public static final String CHANNEL_CODE_TDGADD = "TalkingDataAdTrack";    				       // TalkingData
	public static final String CHANNEL_CODE_GAMEANALYTICS = "GameAnalytics";    						// GameAnalytics
	public static final String CHANNEL_CODE_FB = "FaceBook";                      						// Facebook
	public static final String CHANNEL_CODE_APPSFLYER = "Appsflyer";                      				// Appsflyer
}
