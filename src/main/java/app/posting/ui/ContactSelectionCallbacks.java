package app.posting.ui;

import eu.fenrifen.core.models.ModelAddress;
import eu.fenrifen.core.models.ModelUserWrapper;

public interface ContactSelectionCallbacks {

    /**
     * Address and contact each have a selected check and a tap callback; onPageSelected gets the
     * count of the tapped counter row.
     */
    boolean isAddressSelected(ModelAddress address);
    boolean isContactSelected(ModelUserWrapper contact);
    void onAddressChanged(ModelAddress address);
    void toggleContact(ModelUserWrapper contact);
    void onPageSelected(int position);
}
