/*
 * Stand-in for the UC pay SDK internals (cn.uc.paysdk): the commands a dispatcher is given.
 */
package cn.uc.paysdk.face;

public enum Commands {
    ActivityCallback
}
