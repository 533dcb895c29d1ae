/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk): the receiver type games register for SDK events.
 */
package cn.uc.gamesdk.even;

public abstract class SDKEventReceiver extends BaseReceiver {
}
