/*
 * A data-free event delivered to onPurposeEnabled; the constructor discards its argument.
 */
package app.bus;

public class PurposeEnabledEvent extends ConsentAction {

    public PurposeEnabledEvent(String _action) {
    }
}
