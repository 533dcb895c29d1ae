/*
 * Stand-in for the UC pay SDK internals (cn.uc.paysdk): receives numbered callbacks with data.
 */
package cn.uc.paysdk.face.listener;

public interface CallbackListener<R, D> {

    void callback(int code, D data);
}
