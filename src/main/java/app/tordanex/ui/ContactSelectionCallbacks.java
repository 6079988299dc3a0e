package app.tordanex.ui;

import eu.fenrifen.core.models.ModelAddress;
import eu.fenrifen.core.models.ModelUserWrapper;

public interface ContactSelectionCallbacks {

    /**
     * Address and user each have a validity check and a save method; removeAt works by index.
     */
    boolean isAddressValid(ModelAddress address);
    boolean isUserValid(ModelUserWrapper user);
    void saveAddress(ModelAddress address);
    void saveUser(ModelUserWrapper user);
    void removeAt(int index);
}
