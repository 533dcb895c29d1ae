/*
 * Stand-in for the UC pay SDK internals (cn.uc.paysdk): finds the dispatcher that drives
 * SDKActivity for a caller ("from"). The pay SDK's screens are not part of the stand-in, so none
 * is known and SDKActivity closes.
 */
package cn.uc.paysdk.dispatcher;

import cn.uc.paysdk.face.IDispatcher;

public class DispatcherManager {

    private static final DispatcherManager INSTANCE = new DispatcherManager();

    public static DispatcherManager getInstance() {
        return INSTANCE;
    }

    public IDispatcher getDispatcher(String from) {
        return null;
    }
}
