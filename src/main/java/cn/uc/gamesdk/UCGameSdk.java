/*
 * Singleton entry point that games call. initSdk loads the real ISdk through SdkLoader on a
 * background thread and calls its init; the outcome arrives as the inner success or failure event
 * handled by the receiver built in the constructor. state moves from IDLE to INIT_ING to
 * INIT_SUCC, and a failure event returns it to IDLE and clears sdk so init can be tried again. The
 * other public methods check for an activity and a finished init, then forward a new SDKParams
 * built from the caller's to the loaded sdk.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.text.TextUtils;

import cn.alletia.nga.shell.InnerEventKey;
import cn.alletia.nga.shell.InnerParamKey;
import cn.alletia.nga.shell.loader.AdpLoader;
import cn.uc.gamesdk.even.BaseReceiver;
import cn.uc.gamesdk.even.EventPublisher;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.log.InitLog;
import cn.uc.gamesdk.log.LogRemote;
import cn.uc.gamesdk.log.SdkLogger;
import cn.uc.gamesdk.network.params.CommonParams;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.param.SDKParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SDK的总入口
 */
public class UCGameSdk {

    // 版本号
    private static final String VERSION = "7.0.0";
    private static final String TAG = UCGameSdk.class.getSimpleName();
    /**
     * Start time of the current init attempt. It is reset each time init starts from IDLE and is
     * reported with every init statistic.
     */
    private static Long startMillis = System.currentTimeMillis();

    private static class SdkHolder {
        static final UCGameSdk INSTANCE = new UCGameSdk();
    }

    /**
     * activity为空时抛出异常，否则返回true
     * 
     * @param activity
     * @return
     * @throws AliLackActivityException
     */
    private boolean checkActivity(Activity activity) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("activity为空");
        }
        return true;
    }

    /**
     * 没有初始化时抛出异常，否则返回true
     * 
     * @return
     * @throws AliNotInitException
     */
    private boolean checkInitialized() throws AliNotInitException {
        // Both conditions are needed: sdk is set on the worker thread before the success event
        // arrives, so a non-null sdk alone does not mean init has finished.
        if (sdk == null || state != InitState.INIT_SUCC) {
            throw new AliNotInitException("未初始化");
        }
        return true;
    }

    /**
     * 获取单例
     * 
     * @return UCGameSdk实例
     */
    public static final UCGameSdk defaultSdk() {
        return SdkHolder.INSTANCE;
    }

    private ISdk sdk = null;

    private enum InitState {
        IDLE, INIT_ING, INIT_SUCC
    }

    private InitState state = InitState.IDLE;

    private BaseReceiver receiver;

    private List<SDKEventReceiver> receivers;

    private UCGameSdk() {
        // Touches the loader singleton early, before any init call needs it.
        AdpLoader.instance();
        receiver = new BaseReceiver() {

            // Annotated handlers: event 101 marks success and republishes code 1, while event 102
            // clears sdk, resets state and republishes code 2.
            @Subscribe(event = InnerEventKey.ON_SDK_INIT_SUCC)
            void onInitSucc(String data) {
                state = InitState.INIT_SUCC;
                EventPublisher.instance().publish(1, data);
                InitLog.statInitSucc(startMillis);
            }

            @Subscribe(event = InnerEventKey.ON_SDK_INIT_FAIL)
            void onInitFail(String data) {
                sdk = null;
                state = InitState.IDLE;
                EventPublisher.instance().publish(2, data);
                InitLog.statInitFail(startMillis);
            }
        };
        // A synchronized wrapper, so concurrent register and unregister calls each run under the
        // list's lock.
        receivers = Collections.synchronizedList(new ArrayList<SDKEventReceiver>());
        SdkVersion.setVersion(VERSION);
    }

    /**
     * 初始化
     * 
     * @see ISdk
     */
    public void initSdk(final Activity activity, final SDKParams sdkParams) throws AliLackActivityException {

        // checkActivity either throws or returns true, so this branch always runs for a non-null
        // activity.
        if (checkActivity(activity)) {
            // These steps run on every call, whatever the state, so later calls replace the base
            // context and the common params.
            SdkContextHolder.setBaseContext(activity);
            SDKParams initParams = new SDKParams(sdkParams);
            boolean debugMode = initParams.get("debugMode", false);
            GameParamInfo info = initParams.get("gameParams", new GameParamInfo());
            CommonParams.INSTANCE.setDebugMode(debugMode).setGameParams(info);
            // 网络不可用时未能上传的日志，从文件中补传
            LogRemote.uploadLogFromFile();

            switch (state) {
            case IDLE: {
                state = InitState.INIT_ING;
                startMillis = System.currentTimeMillis();
                InitLog.statInitStart();// 进入初始化sdk阶段
                SdkLogger.init(activity, VERSION);
                SdkLogger.instance().i(TAG, "init", "Sdk壳端版本号:" + VERSION);
                // Loading and sdk.init run off the calling thread. initSdk returns at once, and
                // the result comes back only as an event.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        sdk = AdpLoader.instance().getSdkDelegate(activity.getApplication());
                        if (sdk != null) {
                            InitLog.statInitLoadPreSucc(startMillis);
                            SDKParams params = new SDKParams(sdkParams);
                            // The shell adds its version and this attempt's start time to the copy
                            // passed to the delegate.
                            params.put(InnerParamKey.VE, VERSION);
                            params.put(InnerParamKey.INIT_START_TIME, startMillis);
                            sdk.init(activity, params);
                        } else {
                            // The loader returned nothing, so state returns to IDLE and code 2 is
                            // published directly here.
                            state = InitState.IDLE;
                            EventPublisher.instance().publish(2, "初始化失败");
                            InitLog.statInitFail(startMillis);
                        }

                    }
                }).start();
            }
                break;
            // Already initialized: success is announced again without reloading.
            case INIT_SUCC: {
                EventPublisher.instance().publish(1, "初始化成功");
            }
                break;
            // INIT_ING: a load is already running, so the call only refreshes the context and
            // params set above.
            default:
                break;
            }

        }

    }

    /**
     * 执行一些付费类的功能
     * 
     * @see ISdk
     */
    public void pay(Activity activity, SDKParams sdkParams) throws AliLackActivityException, AliNotInitException {

        if (checkActivity(activity) && checkInitialized()) {
            // pay, submitRoleData and execute reject null or empty params before forwarding;
            // login, exit and logout forward them as given.
            if (sdkParams == null || sdkParams.isEmpty()) {
                throw new IllegalArgumentException("sdkParams不能为空");
            }
            sdk.pay(activity, new SDKParams(sdkParams));
        }
    }

    /**
     * 登陆
     * 
     * @see ISdk
     */
    public void login(Activity activity, SDKParams sdkParams) throws AliLackActivityException, AliNotInitException {

        if (checkActivity(activity) && checkInitialized()) {

            sdk.login(activity, new SDKParams(sdkParams));
        }
    }

    /**
     * 退出
     * 
     * @see ISdk
     */
    public void exit(Activity activity, SDKParams sdkParams) throws AliLackActivityException, AliNotInitException {

        if (checkActivity(activity) && checkInitialized()) {
            sdk.exit(activity, new SDKParams(sdkParams));
        }
    }

    /**
     * 向服务端提交数据
     * 
     * @see ISdk
     */
    public void submitRoleData(Activity activity, SDKParams sdkParams) throws AliLackActivityException,
            AliNotInitException {

        if (checkActivity(activity) && checkInitialized()) {
            if (sdkParams == null || sdkParams.isEmpty()) {
                throw new IllegalArgumentException("sdkParams不能为空");
            }
            sdk.submitRoleData(activity, new SDKParams(sdkParams));
        }
    }

    /**
     * 触发扩展方法
     * 
     * @see ISdk
     */
    public void execute(Activity activity, SDKParams sdkParams) throws AliLackActivityException, AliNotInitException {

        if (checkActivity(activity) && checkInitialized()) {
            if (sdkParams == null || sdkParams.isEmpty()) {
                throw new IllegalArgumentException("sdkParams不能为空");
            }

            // execute also requires a non-empty action entry. A missing entry defaults to "", so
            // TextUtils catches both the missing and the empty case.
            String action = sdkParams.get("action", "");
            if (TextUtils.isEmpty(action)) {
                throw new IllegalArgumentException("action不能为空");
            }
            sdk.execute(activity, new SDKParams(sdkParams));
        }

    }

    /**
     * 登出
     * 
     * @see ISdk
     */
    public void logout(Activity activity, SDKParams sdkParams) throws AliLackActivityException, AliNotInitException {

        if (checkActivity(activity) && checkInitialized()) {

            sdk.logout(activity, new SDKParams(sdkParams));
        }

    }

    /**
     * 注册接收消息广播接收器
     * 
     * @param receiver
     */
    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        // Null is ignored. The list does not check for duplicates, so the same receiver can be
        // added twice.
        if (receiver != null) {
            receivers.add(receiver);
        }

    }

    /**
     * 注销消息广播接收器
     * 
     * @param receiver
     */
    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null) {
            receivers.remove(receiver);
            // detach is called even if the receiver was never registered.
            receiver.detach();
        }
    }

}
