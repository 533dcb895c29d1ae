/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk): an event receiver; it attaches itself to the
 * EventPublisher when it is made and leaves it on detach().
 */
package cn.uc.gamesdk.even;

public abstract class BaseReceiver {

    public BaseReceiver() {
        EventPublisher.instance().attach(this);
    }

    public void detach() {
        EventPublisher.instance().detach(this);
    }
}
