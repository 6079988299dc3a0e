/*
 * Callback handed the chosen ModelRubric.
 */
package app.autocomplete;

import eu.fenrifen.core.models.ModelRubric;

public interface RubricListener {

    void onRubricChosen(ModelRubric model);
}
