/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk): thrown when a call comes before init succeeded.
 */
package cn.uc.gamesdk.exception;

@SuppressWarnings("serial")
public class AliNotInitException extends Exception {

    public AliNotInitException(String message) {
        super(message);
    }
}
