/*
 * Carries two separate lists of select parameters for a form.
 */
package app.classifieds.state

import app.forms.SelectParameter
import eu.fenrifen.core.models.xiti.ModelXiti

class FieldPair(
    val fields1: List<SelectParameter>,
    val fields2: List<SelectParameter>,
    xiti : ModelXiti?
)
