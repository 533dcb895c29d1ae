/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk): thrown when a call is given no activity.
 */
package cn.uc.gamesdk.exception;

@SuppressWarnings("serial")
public class AliLackActivityException extends Exception {

    public AliLackActivityException(String message) {
        super(message);
    }
}
