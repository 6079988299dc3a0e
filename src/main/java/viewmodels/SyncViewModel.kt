/*
 * The factory ignores modelClass and always builds a SyncViewModel from AppContainer.useCases().
 * isDialogAcknowledged passes BUILD_VERSION and false to the version check use case and returns
 * its answer.
 */
package viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di2.AdUseCases
import app.root.AppContainer

/**
 * The sync screen's state: whether this build is still supported, so that the load may go on
 * without the update dialog.
 */
class SyncViewModel(private val useCases: AdUseCases) : ViewModel() {

    fun isDialogAcknowledged(): Boolean =
        useCases.versionCheckUseCase().isVersionSupported(BUILD_VERSION, false)

    class SyncViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            SyncViewModel(AppContainer.useCases()) as T
    }

    companion object {
        /** This build's version code, as the version screen shows it. */
        const val BUILD_VERSION = 1642720420
    }
}
