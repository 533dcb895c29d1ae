package com.drateno.sdk.adapter;

import android.text.TextUtils;

import com.drateno.sdk.adapter.entity.User;

public class Yodo1OpsUser {
	private static Yodo1OpsUser instance = null;
	private User user = null;

	private Yodo1OpsUser() {

	}

	/**
	 * 返回该类的单例模式对象， 保证唯一登陆用户只在一个地方维护， 方便管理。
	 * @return
	 */
	public static synchronized Yodo1OpsUser getInstance() {
		if(null == instance) {
			instance = new Yodo1OpsUser();
		}
		return instance;
	}
	
	/**
	 * 判断用户状态，目前为 3项验证:
	 * 1. isLogin 那个值为 true 时
	 * 2. uid 不为空
	 * 3. yid不为空。
	 * 这 3种情况都视为用户已经登陆的状态。
	 * @return
	 */
	public boolean isLogin() {
		return null == getUser() ? false : (getUser().isLogin() || !TextUtils.isEmpty(getUid()) || !TextUtils.isEmpty(getYid()));
	}
	
	/**
	 * 返回当前账户 uid
	 * @return
	 */
	public String getUid() {
		if(null == getUser()) {
			return "";
		}
		return getUser().getOpsUid();
	}
	
	/**
	 * 返回当前账户 yid
	 * @return
	 */
	public String getYid() {
		if(null == getUser()) {
			return "";
		}
		return getUser().getYid();
	}
	
	/**
	 * 返回登陆用户的信息，为空时创建新的用户对象
	 * @return
	 */
	public synchronized User getUser() {
		if(null == user) {
			this.setUser(new User());
		}
		return user;
	}

	
	/**
	 * 更新用户信息
	 * @param _user
	 */
	public void setUser(User _user) {
		this.user = _user;
	}
}
