/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk): the interface of the loaded sign-in and billing SDK
 * that UCGameSdk forwards to.
 */
package cn.uc.gamesdk;

import android.app.Activity;

import cn.uc.gamesdk.param.SDKParams;

public interface ISdk {

    void init(Activity activity, SDKParams sdkParams);

    void pay(Activity activity, SDKParams sdkParams);

    void login(Activity activity, SDKParams sdkParams);

    void submitRoleData(Activity activity, SDKParams sdkParams);

    void exit(Activity activity, SDKParams sdkParams);

    void logout(Activity activity, SDKParams sdkParams);

    void execute(Activity activity, SDKParams sdkParams);

    String getSid();
}
