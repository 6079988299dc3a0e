/*
 * Loads a quotation parameter form through the quotation form use case, keeps a value for each
 * parameter, and sends the values to the shipping service on submit. A successful load fills
 * parameterValuesMap from both field groups and posts a Loaded state. updateValue then edits that
 * map, and saveParameters and submit read it. Flags, form states, save requests, submit results
 * and dismissal events are all published through LiveData with postValue, so the callbacks can run
 * off the main thread. saveParameters does nothing until a load has succeeded.
 */
package shipping.requestquotation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.network.ApiError
import app.countrypicker.details as fieldErrors
import app.classifieds.state.FieldPair
import app.di2.AdUseCases
import app.forms.SelectParameter
import app.navigation.Event
import app.parameter.FieldValue
import app.parameter.FieldValue.OptionValue
import app.parameter.FieldValue.TextValue
import app.parameter.Parameter
import app.parameter.ParameterFilterMapper
import app.repos.AppComponent
import app.util.Pair2
import app.root.AppContainer

/**
 * Built through ViewModelFactory below, which supplies defaults from AppContainer for every
 * argument but formId.
 */
class ParameterFormViewModel internal constructor(
    private val formId: Int,
    private val useCases: AdUseCases,
    private val repos: AppComponent,
    private val applicationTitle: String
) : ViewModel() {


    /**
     * True while a form load is in flight; cleared on both success and failure.
     */
    private val loading = MutableLiveData<Boolean>(false)
    val isLoading: LiveData<Boolean>
        get() = loading
    private val submitting = MutableLiveData<Boolean>(false)
    val isSubmitting: LiveData<Boolean>
        get() = submitting

    /**
     * Set true after a successful load and false after a failed one.
     */
    private val ready = MutableLiveData<Boolean>(false)
    val isReady: LiveData<Boolean>
        get() = ready


    /**
     * Holds the previous and the latest form state; see postState.
     */
    private val stateMutable = MutableLiveData<Pair2<ParameterState>>()
    val state: LiveData<Pair2<ParameterState>> = stateMutable

    private val eventsMutable = MutableLiveData<Event<SelectionResult>>()
    val events: LiveData<Event<SelectionResult>> = eventsMutable

    private val saveStateMutable = MutableLiveData<Pair2<SaveRequest>>()

    val saveState: LiveData<Pair2<SaveRequest>> = saveStateMutable

    private val submitResultsMutable = MutableLiveData<Event<ValidationResult>>()

    val submitResults: LiveData<Event<ValidationResult>> = submitResultsMutable

    /**
     * Result of the last successful load; a failed reload leaves it unchanged, and saveParameters
     * reads its second field group.
     */
    private var lastResult: FieldPair? = null
    var selectedItemType: Parameter? = null
        private set
    /**
     * Values keyed by parameter in form order. A successful load replaces the map, while
     * updateValue edits it in place, so a Loaded or Save object posted earlier sees later edits.
     */
    private var parameterValuesMap = linkedMapOf<Parameter, FieldValue>()

    /**
     * Takes the second of the currently set pair as the previous state. With postValue that value
     * only changes once an earlier post is dispatched, so two quick posts can get the same
     * previous state.
     */
    private fun postState(state: ParameterState) {
        stateMutable.postValue(Pair2(stateMutable.value?.second, state))
    }

    private fun postSaveState(state: SaveRequest) {
        saveStateMutable.postValue(Pair2(saveStateMutable.value?.second, state))
    }

    /**
     * Skips fields for which createFilterValue returns null. For example, a rubric field with raw
     * value "12" followed by a rubric_search option with text "Cars" yields OptionValue("Cars",
     * 12). A rubric_search seen before any rubric keeps its own value.
     */
    private fun buildValueMap(fields: List<SelectParameter>): LinkedHashMap<Parameter, FieldValue> {
        val map = LinkedHashMap<Parameter, FieldValue>()
        var rubricId: Int? = null
        for (field in fields) {
            var value = ParameterFilterMapper.createFilterValue(field) ?: continue
            if (field.key == "rubric") {
                rubricId = value.toRawString()?.toInt()
            }
            // The rubric_search value is bound to the rubric read before it
            if (rubricId != null && field.key == "rubric_search") {
                val option = value as OptionValue
                value = OptionValue(option.text, rubricId!!)
            }
            map[field] = value
        }
        return map
    }


    fun loadParameters() {
        // Avoids reposting true when a load is already marked in flight, but a second call still
        // starts another request.
        if (isLoading.value != true) loading.postValue(true)
        useCases
                .getQuotationFormUseCase()
                .get(repos, applicationTitle, formId) { result ->
                    result.onSuccess {
                        lastResult = it
                        loading.postValue(false)
                        ready.postValue(true)
                        // Both field groups get values, but the Loaded state lists only the
                        // fields1 parameters.
                        val fields = it.fields1.toMutableList().apply {
                            addAll(it.fields2.toMutableList())
                        }
                        this.parameterValuesMap = buildValueMap(fields)
                        postState(ParameterState.Loaded(it.fields1, parameterValuesMap))
                    }
                    // On failure the earlier lastResult and value map stay as they were.
                    if (result.exceptionOrNull() != null) {
                        postState(ParameterState.Failure)
                        loading.postValue(false)
                        ready.postValue(false)
                    }

                }
    }

    /**
     * Posts the second field group together with the whole value map, which also holds the values
     * of fields1.
     */
    fun saveParameters() {
        lastResult?.apply {
            postSaveState(SaveRequest.Save(fields2, parameterValuesMap))
        }
    }

    fun retryLoad() {
        loadParameters()
    }

    /**
     * Posts a Selected event with this form's id only when refresh is true; otherwise nothing is
     * emitted.
     */
    fun emitDismiss(refresh: Boolean) {
        if (refresh) eventsMutable.postValue(Event(SelectionResult.Selected(formId)))
    }

    /**
     * A null value removes the parameter's entry.
     */
    fun updateValue(value: FieldValue?, item: Parameter) {
        if (value != null) {
            parameterValuesMap[item] = value;
            // An option's count is mirrored into the rubric parameter
            if (value is OptionValue && item.key == "rubric_search") {
                val countParameter = parameterValuesMap.keys.firstOrNull { it.key == "rubric" }
                if (countParameter != null) {
                    // For example, count 5 stores TextValue("5", "5") and a null count stores
                    // TextValue(null, null). Nothing is mirrored when the map has no rubric
                    // parameter.
                    val count = value.count?.toString()
                    this.parameterValuesMap[countParameter] = TextValue(count, count)
                }
            }

        } else parameterValuesMap.remove(item)
    }

    /**
     * Nothing is sent when formValid is false; the service receives the live value map.
     */
    fun submit(formValid: Boolean) {
        if (formValid) {
            submitting.postValue(true)
            useCases.shippingService().submitShipping(formId, parameterValuesMap as LinkedHashMap<SelectParameter, FieldValue>) {
                it.onSuccess {
                    submitting.postValue(false)
                    submitResultsMutable.postValue(Event(ValidationResult.ValidationCode(it)))
                }
                it.onFailure {
                    // Field errors come from an ApiError cause; any other failure produces an
                    // empty error map. Here submitting is cleared after the result is posted.
                    val errors = ((it.cause as? ApiError)?.fieldErrors ?: emptyMap()).toMutableMap()
                    submitResultsMutable.postValue(Event(ValidationResult.ValidationErrors(errors)))
                    submitting.postValue(false)

                }
            }
        }
    }


    /**
     * Defaults come from AppContainer, so only formId must be given.
     */
    class ViewModelFactory(
        private val formId: Int,
        private val useCases: AdUseCases = AppContainer.useCases,
        private val repos: AppComponent = AppContainer.repos,
        private val applicationTitle: String = AppContainer.services().configuration().applicationType().displayName
    ) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any other requested class is rejected with IllegalArgumentException.
            return if (modelClass.isAssignableFrom(ParameterFormViewModel::class.java)) {
                ParameterFormViewModel(formId, useCases, repos, applicationTitle) as T
            } else {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }

    /**
     * Only stores the choice in selectedItemType; the value map is not changed.
     */
    fun selectItemType(selectedParameterItemType: Parameter) {
        selectedItemType = selectedParameterItemType
    }
}
