/*
 * Stand-in for the UC pay SDK internals (cn.uc.paysdk): runs a command of the pay SDK.
 */
package cn.uc.paysdk.face;

import android.os.Bundle;

import cn.uc.paysdk.face.listener.CallbackListener;

public interface IDispatcher {

    void invoke(Commands command, Bundle data, IActivityControl control, CallbackListener<Boolean, Bundle> listener);
}
