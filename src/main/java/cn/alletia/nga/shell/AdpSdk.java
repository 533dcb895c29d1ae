package cn.alletia.nga.shell;

import cn.uc.gamesdk.EmptySdk;
import cn.uc.gamesdk.ISdk;

/**
 * 壳端交给插件的ISdk实例；getClass().getInterfaces()给出插件代理要实现的接口
 */
public class AdpSdk extends EmptySdk implements ISdk {
}
