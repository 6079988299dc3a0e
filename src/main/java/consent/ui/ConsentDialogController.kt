/*
 * Dismisses a dialog fragment once the consent UI reports its preferences as no longer visible,
 * passing the fragment as the lifecycle scope.
 */
package consent.ui

import androidx.fragment.app.DialogFragment
import app.util3.collectFlow
import kotlinx.coroutines.Job

internal class ConsentDialogController {

    private var observeJob: Job? = null

    fun startObserving(fragment: DialogFragment, uiProvider: ConsentUi) {
        observeJob = collectFlow(
            scopedLifecycle = fragment,
            flow = uiProvider.observePreferencesVisible()
        ) {
            if (!it) {
                fragment.dismiss()
            }
        }
    }

    fun stopObserving() {
        // Does nothing if startObserving never ran, because the job is then still null.
        observeJob?.cancel(null)
    }
}
