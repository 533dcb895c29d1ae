/*
 * Exposes native SDK features to Unity scripts: each method logs the call and hands off to
 * Yodo1GameUtils, Yodo1Game or YSdkUtils, taking the current Activity or Application from the
 * Yodo1Builder singleton. Getters return their value directly to the caller. exit, showAlert and
 * verifyActivationcode answer later instead, by sending a string to a named Unity game object and
 * method through UnityYodo1SDK.unitySendMessage. exit and showAlert need the Activity to be set in
 * Yodo1Builder first; without it they return at once and Unity never receives a reply.
 */
package com.drateno.android.sdk.unity;

import android.app.Activity;
import android.view.View;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1VerifyCodeCallback;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.android.sdk.open.Yodo1Game;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.view.MessageDialog;
import com.drateno.bridge.interfaces.Yodo1UtilsInterface;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityYodo1Utils implements Yodo1UtilsInterface {

    private static final String TAG = "UnityYodo1Utils";

    @Override
    public boolean IsChineseMainland() {
        YLog.d(TAG,"Unity call Android --- IsChineseMainland ...");
        return Yodo1GameUtils.IsChineseMainland();
    }

    @Override
    public void exit(String gameObject, String callbackName) {
        YLog.d(TAG,"Unity call Android --- exit ...");
        // The exit flow needs a live Activity; when none is registered the method returns and the
        // Unity callback is never sent.
        final Activity activity = Yodo1Builder.getInstance().getActivity();
        if (activity == null) {
            return;
        }
        // Yodo1Game.exit is invoked from a Runnable posted to the Activity's UI thread, so Unity
        // can call exit from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Yodo1Game.exit(activity, new ChannelSDKPayCallback() {
                    @Override
                    public void onResult(int code, int i, String s) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("code", code);
                            UnityYodo1SDK.unitySendMessage(gameObject, callbackName, jsonObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    public String getConfigParameter(String key) {
        YLog.d(TAG,"Unity call Android --- getConfigParameter ...");
        return Yodo1GameUtils.getConfigParameter(key);
    }

    @Override
    public String getCountryCode() {
        YLog.d(TAG,"Unity call Android --- getCountryCode ...");
        return Yodo1GameUtils.getCountryCode();
    }

    @Override
    public String getDeviceId() {
        YLog.d(TAG,"Unity call Android --- getDeviceId ...");
        // The Activity is passed as it stands, so this call runs with null if the Activity has not
        // been registered yet.
        return Yodo1GameUtils.getDeviceId(Yodo1Builder.getInstance().getActivity());
    }

    @Override
    public String getNativeRuntime(String key) {
        YLog.d(TAG,"Unity call Android --- getNativeRuntime ...");
        return Yodo1GameUtils.getNativeRuntime(key);
    }

    @Override
    public String getPolicyLink() {
        YLog.d(TAG,"Unity call Android --- getPolicyLink ...");
        return Yodo1GameUtils.getPolicyLink();
    }

    @Override
    public String getPublishChannelCode() {
        YLog.d(TAG,"Unity call Android --- getPublishChannelCode ...");
        return Yodo1GameUtils.getPublishChannelCode();
    }

    @Override
    public String getSdkcode() {
        YLog.d(TAG,"Unity call Android --- getSdkcode ...");
        // Unlike most methods here, this one reads from the Application object rather than the
        // Activity.
        return YSdkUtils.getSdkCode(Yodo1Builder.getInstance().getApplication());
    }

    @Override
    public String getTermsLink() {
        YLog.d(TAG,"Unity call Android --- getTermsLink ...");
        return Yodo1GameUtils.getTermsLink();
    }

    @Override
    public String getUserId() {
        YLog.d(TAG,"Unity call Android --- getUserId ...");
        return Yodo1GameUtils.getUserId();
    }

    @Override
    public String getVersion() {
        YLog.d(TAG,"Unity call Android --- getVersion ...");
        return Yodo1GameUtils.getVersionName();
    }

    @Override
    public boolean hasCommunity() {
        YLog.d(TAG,"Unity call Android --- hasCommunity ...");
        return Yodo1Game.hasCommunity();
    }

    @Override
    public boolean hasMoreGame() {
        YLog.d(TAG,"Unity call Android --- hasMoreGame ...");
        return Yodo1Game.hasMoreGame();
    }

    @Override
    public void moreGame() {
        YLog.d(TAG,"Unity call Android --- moreGame ...");
        Yodo1Game.moreGame(Yodo1Builder.getInstance().getActivity());
    }

    @Override
    public void openBBS() {
        YLog.d(TAG,"Unity call Android --- openBBS ...");
        Yodo1Game.openBBS(Yodo1Builder.getInstance().getActivity());
    }

    @Override
    public void openCommunity() {
        YLog.d(TAG,"Unity call Android --- openCommunity ...");
        // The second argument is passed as null.
        Yodo1Game.openCommunity(Yodo1Builder.getInstance().getActivity(),null);
    }

    @Override
    public void openFeedback() {
        YLog.d(TAG,"Unity call Android --- openFeedback ...");
        Yodo1Game.openFeedback(Yodo1Builder.getInstance().getActivity());
    }

    @Override
    public void openReviewPage() {
        YLog.d(TAG,"Unity call Android --- openReviewPage ...");
        Yodo1GameUtils.openReviewPage();
    }

    @Override
    public void openWebPage(String url) {
        YLog.d(TAG,"Unity call Android --- openWebPage ...");
        Yodo1GameUtils.openWebPage(url);
    }

    @Override
    public void openWebPage(String url, String title) {
        YLog.d(TAG,"Unity call Android --- openWebPage ...");
        Yodo1GameUtils.openWebPage(url,title);
    }

    @Override
    public void saveToNativeRuntime(String key, String value) {
        YLog.d(TAG,"Unity call Android --- saveToNativeRuntime ...");
        Yodo1GameUtils.saveToNativeRuntime(key,value);
    }

    @Override
    public void setLocalLanguage(String language) {
        YLog.d(TAG,"Unity call Android --- saveSelectLanguage ...");
        Yodo1GameUtils.setLocalLanguage(Yodo1Builder.getInstance().getActivity(),language);
    }
    @Override
    public void showAlert(final String title, final String message, final String positiveButton, final String negativeButton, final String neutralButton, final String objectName, final String callbackMethod) {
        YLog.d(TAG,"Unity call Android --- showAlert ...");
        final Activity activity= Yodo1Builder.getInstance().getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                final MessageDialog materialDialog = new MessageDialog(activity);
                materialDialog.setCancelable(false);
                materialDialog.setTitle(title);
                materialDialog.setMessage(message);
                materialDialog.setPositiveButton(positiveButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                        UnityYodo1SDK.unitySendMessage(objectName, callbackMethod, "1");
                    }
                });
                materialDialog.setNeutralButton(neutralButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        materialDialog.dismiss();
                        UnityYodo1SDK.unitySendMessage(objectName, callbackMethod, "2");
                    }
                });
                materialDialog.setNegativeButton(negativeButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        materialDialog.dismiss();
                        UnityYodo1SDK.unitySendMessage(objectName, callbackMethod, "0");
                    }
                });
                // If showing the dialog throws, for example because the Activity is finishing, the
                // error is only logged and no button result ever reaches Unity.
                try {
                    materialDialog.setCancelable(false).show();
                } catch (Exception e) {
                    YLog.d(TAG, e);
                }
            }
        });
    }

    public  void  verifyActivationcode(String code, final String gameObject, final String callbackName){
        YLog.d(TAG, "Unity call Android --- verifyActivationCode ...");
        Yodo1Game.verifyActivationCode(code, new Yodo1VerifyCodeCallback() {
            @Override
            public void onResult(Yodo1ResultCallback.ResultCode resultCode, int codeId, String msg, JSONObject data, String dataMsg) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("resulType", UnityFlag.FLAG_VERIFY);
                    jsonObject.put("code", resultCode.value());
                    // With org.json, putting a null value removes the key, so a null data, dataMsg
                    // or msg leaves that key out of the JSON instead of sending null.
                    jsonObject.put("reward", data);
                    jsonObject.put("rewardDes", dataMsg);
                    jsonObject.put("errorMsg", msg);
                    jsonObject.put("errorCode", codeId);
                    UnityYodo1SDK.unitySendMessage(gameObject,callbackName,jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
