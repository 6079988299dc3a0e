/*
 * A data-free event delivered to onPurposeDisabled; the constructor discards its argument.
 */
package app.bus;

public class PurposeDisabledEvent extends ConsentAction {

    public PurposeDisabledEvent(String _action) {
    }
}
