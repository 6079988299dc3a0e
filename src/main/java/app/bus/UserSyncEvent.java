/*
 * A data-free event delivered to onUserSync; the constructor discards its argument.
 */
package app.bus;

public final class UserSyncEvent extends ConsentAction {

    public UserSyncEvent(String _action) {
    }
}
