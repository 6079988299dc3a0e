/*
 * A data-free event delivered to onBack; it also removes OneShotListener instances.
 */
package app.bus;

public final class BackEvent extends ConsentAction {
    public BackEvent(String _action) {
    }
}
