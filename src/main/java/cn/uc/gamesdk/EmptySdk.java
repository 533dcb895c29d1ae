/*
 * No-op ISdk: every operation returns at once without using its arguments, and getSid returns
 * null. It fits wherever an ISdk reference is required but no behavior should occur.
 */
package cn.uc.gamesdk;

import android.app.Activity;

import cn.uc.gamesdk.param.SDKParams;

/**
 * 
 * ISdk的空实现
 * 
 */
public class EmptySdk implements ISdk {

	@Override
	public void init(Activity activity, SDKParams sdkParams) {
	}

	@Override
	public void pay(Activity activity, SDKParams sdkParams) {
	}

	@Override
	public void login(Activity activity, SDKParams sdkParams) {
	}

	@Override
	public void submitRoleData(Activity activity, SDKParams sdkParams) {
	}

	@Override
	public void exit(Activity activity, SDKParams sdkParams) {
	}

	@Override
	public void logout(Activity activity, SDKParams sdkParams) {
	}

	@Override
	public void execute(Activity activity, SDKParams sdkParams) {
	}

	@Override
	public String getSid() {
		return null;
	}

}
