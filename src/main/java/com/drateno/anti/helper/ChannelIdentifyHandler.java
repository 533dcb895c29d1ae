/*
 * Turns the channel SDK's identity-verification result into user-data updates and one
 * certification callback on AntiAddictionHelper. errorCode 1 stores age, sets adult or minor
 * status, stamps certification time and marks the player Formal. errorCode 2 marks a guest and
 * resumes. Any other code marks a guest and resumes only when failType is 1; otherwise it ends the
 * game without changing the player type.
 */
package com.drateno.anti.helper;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.anti.entity.AntiUserData;
import com.drateno.anti.entity.Yodo1AntiAddictionEvent;
import com.drateno.anti.manager.UserDataManager;
import com.drateno.sdk.adapter.callback.ChannelSDKIndentifyUserCallback;

public class ChannelIdentifyHandler implements ChannelSDKIndentifyUserCallback {

    /**
     * The helper argument is not stored.
     */
    public ChannelIdentifyHandler(ChannelAntiAddictionHelper helper) {
    }

    @Override
    public void onResult(final int errorCode, final int failType, IndentifyUserInfo info) {
        YLog.i("[Yodo1AntiAddiction][ChannelAntiAddictionHelper]", "indentifyUser onResult, errorCode:" + errorCode + " failType:" + failType);
        if (errorCode == 1) {
            UserDataManager.getInstance().getUserData().setAge(info.age);
            // The boundary is inclusive: age 18 is adult, 17 is minor.
            if (info.age >= 18) {
                UserDataManager.getInstance().getUserData().setCertificationStatus(AntiUserData.STATUS_CERTIFICATION_ADULT);
            } else {
                UserDataManager.getInstance().getUserData().setCertificationStatus(AntiUserData.STATUS_CERTIFICATION_MINOR);
            }
            UserDataManager.getInstance().getCurrentUserData().setCertificationTime(System.currentTimeMillis());
            UserDataManager.getInstance().getCurrentUserData().setPlayerType(AntiUserData.PlayerType.Formal);

            Yodo1AntiAddictionEvent.EventAction eventAction = Yodo1AntiAddictionEvent.EventAction.EndGame;
            // Even after successful verification the game resumes only when failType is 1; any
            // other failType sends EndGame.
            if (failType == 1) {
                eventAction = Yodo1AntiAddictionEvent.EventAction.ResumeGame;
            }
            AntiAddictionHelper.getInstance().callbackCertification(eventAction);

        } else if (errorCode == 2) {
            UserDataManager.getInstance().getUserData().setPlayerType(AntiUserData.PlayerType.Guest);
            AntiAddictionHelper.getInstance().callbackCertification(Yodo1AntiAddictionEvent.EventAction.ResumeGame);

        } else {

            Yodo1AntiAddictionEvent.EventAction eventAction = Yodo1AntiAddictionEvent.EventAction.EndGame;
            if (failType == 1) {
                UserDataManager.getInstance().getCurrentUserData().setPlayerType(AntiUserData.PlayerType.Guest);
                eventAction = Yodo1AntiAddictionEvent.EventAction.ResumeGame;
            }
            AntiAddictionHelper.getInstance().callbackCertification(eventAction);
        }
    }
}
