package app.tordanex.ui;

import eu.fenrifen.mbd.backend.models.options.ModelOption;

public interface EditOptionsCallbacks {

    void selectOption(ModelOption option, OptionSelection newSelectedStatus);
    /**
     * The option level is a plain int here and in setOptionState.
     */
    void setOptionLevel(ModelOption selectedOption, int toInt);
    void setOptionState(ModelOption selectedOption, int optionLevel, boolean isActive);
}
