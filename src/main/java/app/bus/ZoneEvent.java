/*
 * A data-free event delivered to onZone; the constructor discards its argument.
 */
package app.bus;

public class ZoneEvent extends ConsentAction {

    public ZoneEvent(String _action) {
    }
}
