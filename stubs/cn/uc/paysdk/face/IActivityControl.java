/*
 * Stand-in for the UC pay SDK internals (cn.uc.paysdk): an activity that a dispatcher drives.
 */
package cn.uc.paysdk.face;

import android.os.Bundle;

import cn.uc.paysdk.face.listener.CallbackListener;

public interface IActivityControl {

    void setListener(CallbackListener<Boolean, Bundle> listener);
}
