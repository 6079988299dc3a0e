/*
 * Builds the version text and publishes it as a VersionState through LiveData, pairing each new
 * state with the one before it.
 */
package app.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.root.AppContainer
import app.core.VersionState
import app.util.Pair2

class VersionViewModel : ViewModel() {

    private val mutableLiveData by lazy { MutableLiveData<Pair2<VersionState>>() }

    val liveData: LiveData<Pair2<VersionState>>
        get() = mutableLiveData

    private fun postState(state: VersionState) {
        // First takes the previous newest state and is null on the first call, so after two loads
        // the pair holds the older and the newer Version.
        mutableLiveData.value = Pair2(mutableLiveData.value?.second, state)
    }

    fun loadVersion() {
        // The flavor name of the current environment config sits between fixed text, and the
        // newline puts the bracketed part on a second line.
        postState(VersionState.Version("2.7.000-" + AppContainer.environment.config.flavor.name +"\n(1642720420)"))
    }

    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only VersionViewModel or its supertypes can be created; asking for any other class
            // throws IllegalArgumentException.
            return when {
                modelClass.isAssignableFrom(VersionViewModel::class.java) ->
                    VersionViewModel() as T
                else -> throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
