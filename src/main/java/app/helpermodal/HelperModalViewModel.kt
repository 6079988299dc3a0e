/*
 * Loads a form helper's parameters for the helper modal and exposes them as flows for the screen.
 * The parameters, the loaded flag and the error are the only state, each kept through the
 * SavedStateHandle under its key. visibleParameters, loading and errorFlow are read-only views
 * derived from them. A load either takes parameters handed over in the load mode, or fetches them
 * from the item repository by helper name and type and then scales Critair tables. Factory builds
 * the model with the repository taken from AppContainer.
 */
package app.helpermodal

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.dealer.ItemRepositoryService
import app.root.AppContainer
import app.forms.Ratio
import app.parameter.Parameter
import app.parameter.ParameterItem
import app.parameter.ParameterItemTableLayout
import app.parameters.HelperLoadMode
import app.ui2.savedStateFlow
import eu.fenrifen.core.models.parameters.PropertyType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class HelperModalViewModel (
    loadMode: HelperLoadMode,
    private val getParametersUseCase: ItemRepositoryService,
    handle: SavedStateHandle
) : ViewModel() {
    /**
     * Starts as an empty list. ParametersLoadMode stores its list as given; NamedLoadMode stores
     * the fetched list after applyCritairFilter.
     */
    private val parameters = handle.savedStateFlow(
        key = SAVED_STATE_PARAMETERS,
        scope = viewModelScope,
        initialValue = listOf<Parameter>()
    )

    /**
     * False while a load runs and true once it has ended, whether it succeeded or failed; both
     * visibleParameters and loading are derived from it.
     */
    private val loaded = handle.savedStateFlow(
        key = SAVED_STATE_LOADED,
        scope = viewModelScope,
        initialValue = false
    )

    /**
     * Typed as the Parcelable ErrorState so the handle can store it; it becomes Failure only when
     * a named fetch throws.
     */
    private val error = handle.savedStateFlow<ErrorState>(
        key = SAVED_STATE_ERROR,
        scope = viewModelScope,
        initialValue = ErrorState.NoError
    )

    /**
     * Until loading finishes, the list stays empty even if the saved parameters are not, so stale
     * items never show beside the spinner.
     */
    val visibleParameters: Flow<List<Parameter>> = parameters.combine(loaded) { parameters, loaded ->
        if (!loaded) {
            listOf()
        } else {
            parameters
        }
    }
    /**
     * This starts as true to match the default of loaded, which is false. Collectors therefore see
     * loading before the first emission arrives.
     */
    val loading: StateFlow<Boolean> = loaded.map { !it }
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /**
     * Example: after a failed fetch this holds Failure, while visibleParameters shows the previous
     * list and loading is false.
     */
    val errorFlow: StateFlow<ErrorState> = error.asStateFlow()

    init {
        // The loaded flag is restored from saved state, so a recreated ViewModel that already
        // finished loading does not fetch again.
        if(!loaded.value) {
            load(loadMode)
        }
    }

    /**
     * Example: for helper name auto-4x4-critair, a list holding one TABLE item and one other item
     * comes back with the table item rebuilt at Ratio.Scaled(80f) and the other as it was. For any
     * other name, including null, the list is returned unchanged.
     */
    private fun applyCritairFilter(helperName: String?, item: List<Parameter>): List<Parameter> {
        return when (helperName) {
            // Tables of the 4x4 Critair helper are shown at a reduced scale
            "auto-4x4-critair" -> item.map { parameter ->
                if (parameter is ParameterItem && parameter.parameterType == PropertyType.TABLE) {
                    // Only TABLE items are rebuilt, with a table layout scaled to 80; all other
                    // parameters pass through unchanged.
                    parameter.withLayout(ParameterItemTableLayout(Ratio.Scaled(80f)))
                } else {
                    parameter
                }
            }
            else -> item
        }
    }

    /**
     * Only init calls this, so each model instance loads at most once.
     */
    private fun load(loadMode: HelperLoadMode) {
        // Loaded and error are reset before a new load starts, so a failure from an earlier load
        // does not stay visible during this one.
        loaded.value = false
        error.value = ErrorState.NoError
        when (loadMode) {
            is HelperLoadMode.ParametersLoadMode -> {
                // Parameters passed in directly are shown at once, without any fetch or Critair
                // scaling.
                parameters.value = loadMode.parameters
                loaded.value = true
            }
            is HelperLoadMode.NamedLoadMode -> {
                // The fetch runs in viewModelScope, so it is cancelled when the ViewModel is
                // cleared.
                viewModelScope.launch {
                    // If loading throws, parameters keeps its previous value and error becomes
                    // Failure. The finally block still sets loaded to true, so the spinner always
                    // ends.
                    try {
                        // The mode's helperName and helperType are the arguments; helperName also
                        // selects the Critair scaling on the next line.
                        val items = getParametersUseCase.loadItems(loadMode.helperName, loadMode.helperType)
                        parameters.value = applyCritairFilter(loadMode.helperName, items)
                    } catch (e: Exception) {
                        error.value = ErrorState.Failure
                    } finally {
                        loaded.value = true
                    }
                }
            }
        }
    }

    /**
     * This rebuilds the item field by field with the new table layout. An item whose table is null
     * keeps a null table.
     */
    private fun ParameterItem.withLayout(layout: ParameterItemTableLayout) = ParameterItem(
        code = code,
        parameterType = parameterType,
        margins = margins,
        properties = properties,
        table = table?.withLayout(layout)
    )

    companion object {
        // These keys are prefixed with the class name, so they stay distinct from other entries in
        // a shared SavedStateHandle.
        private const val SAVED_STATE_PARAMETERS = "HelperModalViewModel_SAVED_STATE_PARAMETERS"
        private const val SAVED_STATE_LOADED = "HelperModalViewModel_SAVED_STATE_LOADED"
        private const val SAVED_STATE_ERROR = "HelperModalViewModel_SAVED_STATE_ERROR"
    }

    /**
     * Each object writes one int marker, and its creator reads that int back. Both sides must stay
     * paired, or the parcel goes out of step.
     */
    sealed class ErrorState: Parcelable {

        /**
         * The creator reads the int without checking it and returns the object itself, so
         * restoring never makes a second NoError.
         */
        object NoError : ErrorState() {
            @JvmField
            val CREATOR: Parcelable.Creator<NoError> = object : Parcelable.Creator<NoError> {
                override fun createFromParcel(parcel: Parcel): NoError {
                    parcel.readInt()
                    return NoError
                }

                override fun newArray(size: Int): Array<NoError?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }

        /**
         * Parcels the same way as NoError: one int is written, then read and ignored, and the
         * single object is returned.
         */
        object Failure : ErrorState() {
            @JvmField
            val CREATOR: Parcelable.Creator<Failure> = object : Parcelable.Creator<Failure> {
                override fun createFromParcel(parcel: Parcel): Failure {
                    parcel.readInt()
                    return Failure
                }

                override fun newArray(size: Int): Array<Failure?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }
    }

    /**
     * The load mode comes from the factory on every creation, but it is used only when the saved
     * state does not show a finished load.
     */
    class Factory(
        owner: SavedStateRegistryOwner,
        private val loadMode: HelperLoadMode
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        /**
         * Every request builds a HelperModalViewModel from the load mode, the repository in
         * AppContainer and the handle this factory is given.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
            HelperModalViewModel(loadMode, AppContainer.get().itemRepositoryService, handle) as T
    }
}
