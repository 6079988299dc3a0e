package app.posting.ui;

import eu.fenrifen.mbd.backend.models.options.ModelOption;

public interface EditOptionsCallbacks {

    void onItemChanged(ModelOption option, OptionSelection item);
    /**
     * The position is the option cell's index in the list.
     */
    void onOptionSelected(ModelOption option, int position, boolean isSelected);
    void onOptionEdit(ModelOption option, int position);
}
