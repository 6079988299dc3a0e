/*
 * Lets a list ask whether a ModelOption is already contained.
 */
package app.posting.ui;

import eu.fenrifen.mbd.backend.models.options.ModelOption;

public interface OptionsRecyclerListener {
    boolean containsOption(ModelOption modelOption);
}
