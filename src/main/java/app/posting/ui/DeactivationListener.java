/*
 * Callback taking the position of the item to deactivate.
 */
package app.posting.ui;

public interface DeactivationListener {

    void onDeactivate(int position);
}
