/*
 * Holds the options list so it outlives configuration changes of its fragment.
 */
package ad.view

import androidx.lifecycle.ViewModel
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedOptions

class ClassifiedOptionsViewModel : ViewModel() {

    var options = emptyList<ModelClassifiedOptions>()
}
