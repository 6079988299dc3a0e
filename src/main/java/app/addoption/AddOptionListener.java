/*
 * Receives the add-option component whose click triggered the callback.
 */
package app.addoption;

import eu.fenrifen.mbd.components.addoption.MBDAddOptionComponent;

public interface AddOptionListener {
    void onAddOptionClicked(MBDAddOptionComponent component);
}
