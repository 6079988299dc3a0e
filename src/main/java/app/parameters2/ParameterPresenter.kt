/*
 * Keeps the values, visibility and validation state of a form made of Parameter objects, and
 * connects that form to a host view and to selection screens. A host calls setView and setData,
 * then draws rows through getCount and bindView; bindView makes the presenter each row's listener,
 * so setValue, openSelection and showHelp arrive here. openParameter records a parameter as
 * currentParameter and shows a list, autocomplete or rubric screen. That screen's callbacks write
 * the result to the parameter through setValue, which then clears currentParameter.
 * updateSelectionState validates the visible fields, scrolls to the first problem and turns on
 * error display in bindView.
 */
package app.parameters2

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import app.analytics.RubricSelectedEvent
import app.autocomplete.AutocompleteFragment
import app.autocomplete.RubricListener
import app.autocomplete.RubricAutoCompleteFragment
import app.autocomplete.SearchMode
import app.catalog.RubricItem
import app.catalog.SelectionListener
import app.catalog.SelectionMode
import app.catalog.SelectionState
import app.classifieds.state.ValueTitleItem
import app.codes.FieldCode
import app.root.AppContainer
import app.filter.findValue
import app.forms.Label
import app.forms.SelectParameter
import app.forms.SelectableItem
import app.navigation.NavigationHostFragment
import app.parameter.FieldValue
import app.parameter.Parameter
import app.parameter.ParameterFilterMapper
import app.selection.RubricSelector
import app.selection.RubricSelectorListener
import app.selection.RubricSelectionListener
import app.config2.SelectableList
import ui.selection.SelectionAdapter
import selection.search.SelectionFragment
import app.ui.form.FieldListener
import app.ui.form.ParameterFieldView
import ui.helpers.findFragmentWithTag
import ui.helpers.showFragmentAdaptive

import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelPropertyValue
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelRubricFacet
import eu.fenrifen.core.models.parameters.ParameterCode
import eu.fenrifen.core.models.parameters.PropertyType
import eu.fenrifen.mbd.backend.models.FormField

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

import java.lang.ref.WeakReference

import kotlin.math.min

class ParameterPresenter: FieldListener, SelectionListener, RubricSelectorListener, RubricListener {

    /**
     * Stays false until updateSelectionState first runs; bindView shows or clears error messages
     * only once it is true, so a fresh form shows no errors.
     */
    private var initialized = false
    /**
     * Result of the last updateSelectionState; that method has a local of the same name that
     * shadows this field, so the field is only written through this.allValid.
     */
    private var allValid = false
    /**
     * Every parameter in form order; clearing and option updates write into it by index, which
     * only takes effect when the list is an ArrayList.
     */
    private var allParameters: List<Parameter> = arrayListOf()
    /**
     * Subset of allParameters in the same order, rebuilt by updateVisibleParameters; row positions
     * in bindView and getCount, and the scroll index, all refer to this list.
     */
    private var visibleParameters: List<Parameter> = arrayListOf()

    /**
     * Option source for the selection screen being opened; openParameter sets it back to null
     * first, so it stays null when no source can be built.
     */
    private var dataSource: RubricItem?= null
    /**
     * Parameter that a pending selection screen writes to; the callbacks ignore results while it
     * is null, and setValue's phone-group branch reads it to tell a selection result from an
     * inline edit.
     */
    private var currentParameter: Parameter? = null
    /**
     * Manager the selection screen was shown on; onRubricSelected pops the screen from it.
     */
    private var fragmentManager: FragmentManager?=null
    private var selectionController: RubricSelector?= null
    private var viewRef: WeakReference<FragmentHost>?= null
    /**
     * Parameters marked true here force a view reload after a non-null setValue; a missing entry
     * counts as false.
     */
    private val requiredFlags = HashMap<Parameter, Boolean>()

    /**
     * Current value per parameter in insertion order; setData may replace it with the caller's own
     * map, which then receives every later change.
     */
    private var values = LinkedHashMap<Parameter, FieldValue>()
    /**
     * Error messages keyed by parameter code, passed to FieldValue.resolveMessage together with
     * the stored value.
     */
    private var errors = emptyMap<String, String>()

    /**
     * Allow-list of rubric ids for getRubrics, filled by openParameter before a rubric screen is
     * shown.
     */
    private var rubricIds: List<Int> = arrayListOf()

    /**
     * Stores the last id of the chosen sequence as the pending parameter's value; an empty
     * sequence, an unknown rubric id or no pending parameter leaves the values untouched.
     */
    private fun applySelectedRubric(sequence: List<Int>) {
        sequence.lastOrNull()?.let { rubricId ->
            AppContainer.repositories.rubricRepository.findRubric(rubricId)?.let { rubricModel ->
                currentParameter?.let { currentParam ->
                    if(currentParam is SelectParameter && currentParam.code == "rubric_search") {
                        // The rubric_search select keeps title and id as an option, while other
                        // rubric fields wrap them in a ModelPropertyValue with the id as a string,
                        // which openParameter later parses back with toIntOrNull.
                        setValue(currentParam, FieldValue.OptionValue(rubricModel.title, rubricModel.id))
                    } else {
                        val modelValue = ModelPropertyValue(rubricModel.title, rubricModel.id.toString(), null)
                        setValue(currentParam, FieldValue.ObjectValue(modelValue))
                    }
                }
            }
        }
    }

    // A parameter is visible when its parent's value matches it or, without a parent, when its dependencies are met
    private fun updateVisibleParameters() {
        val result = arrayListOf<Parameter>()
        allParameters.forEach { param ->
            param.parent.let { p ->
                if(if(p == null) areDependenciesSatisfied(param)
                    else ParameterFilterMapper.matchesFilter(param, values[p])) {
                    result.add(param)
                }
            }
        }
        // The list is replaced, not edited in place, so row positions held by the view are only
        // valid until the next call.
        visibleParameters = result
    }

    /**
     * Expands each selected rubric into the ids from getSubRubricIds and joins them; overlapping
     * rubrics can add the same id twice. Each item must be a ModelPropertyValue whose value parses
     * as an Int, or the cast or toInt throws. A null list gives an empty result.
     */
    private fun collectRubricIds(values: List<SelectableItem>?): List<Int> {
        val output = arrayListOf<Int>()
        values?.forEach {
            it as ModelPropertyValue
            val valueId = it.value.toInt()
            AppContainer.repositories.rubricRepository.findRubric(valueId)?.let { rubricModel ->
                AppContainer.repositories.rubricRepository.getSubRubricIds(rubricModel.id).forEach { id ->
                    output.add(id)
                }
            }
        }
        return output
    }

    /**
     * Returns a message only when every visible PHONE_GROUP field has one, and then it is the last
     * field's message. The return inside forEach leaves the whole method, so messages "A" then
     * none give null. No phone field at all also gives null.
     */
    private fun phoneGroupText(): String? {
        var text: String? = null
        visibleParameters.forEach { param ->
            if (param.type==PropertyType.PHONE_GROUP) {
                FieldValue.resolveMessage(param, values[param], errors[param.code]).let {
                    if(it == null) {
                        return null
                    } else {
                        text = it
                    }
                }
            }
        }
        return text
    }

    /**
     * Gives the row that updateSelectionState scrolls to when no phone field passes.
     */
    private fun indexOfPhoneGroup(): Int {
        val index = visibleParameters.indexOfFirst { it.type == PropertyType.PHONE_GROUP }
        return if(index > 0) index - 1 else index
    }

    private fun indexOfVisible(param: Parameter): Int {
        return visibleParameters.indexOf(param)
    }

    /**
     * Treats the children of a parameter that has no parent as conditions. Each child needs a
     * stored value under a parameter with the same code, and that value's key must equal the
     * string form of one of the child's option itemIds.
     */
    private fun areDependenciesSatisfied(parameter: Parameter): Boolean {
        val deps = parameter.children
        if (deps.isEmpty()) return true

        // With conditions but no stored values, nothing can match, so the answer is false at once.
        if (deps.isNotEmpty() && values.isEmpty()) return false

        // Example: a child coded "x" with options 1 and 2 is met by a stored value keyed "2" under
        // a parameter coded "x". It fails if no entry has that code.
        return deps.all { dep ->
            var isParameterEntryExists = false
            values.entries.forEach { entry ->
                if(dep.code == entry.key.code) {
                    dep.options?.forEach { option ->
                        if (option.itemId.toString() == entry.value.key) {
                            isParameterEntryExists = true
                        }
                    }
                    // This return leaves areDependenciesSatisfied itself, not just the lambda, so
                    // one entry with a matching code but no fitting option fails all conditions.
                    // The flag is not reset between entries, so an earlier match keeps a later
                    // entry from triggering this.
                    if (!isParameterEntryExists) return false
                }
            }
            isParameterEntryExists
        }
    }

    /**
     * A null argument is ignored, so this never clears a pending parameter; the view is told which
     * parameter became active.
     */
    fun setCurrentParameter(parameter: Parameter?) {
        if (parameter != null) {
            this.currentParameter = parameter
            getView()?.onParameterSelected(parameter)
        }
    }

    /**
     * New messages appear on the next bindView, and only after updateSelectionState has set
     * initialized.
     */
    fun setErrors(errors: Map<String, String>) {
        this.errors = errors
    }

    /**
     * The rubric selector is never given facets; only getRubrics supplies its data.
     */
    override fun getFacets(controller: RubricSelector, rubricId: Int?): List<ModelRubricFacet>? {
        return null
    }

    /**
     * Validates visible fields in order, scrolls to the earliest problem, turns on error display
     * and reloads the view. Every non-phone field must resolve no message. The phone group counts
     * as satisfied as soon as one of its fields resolves none. Returns true only when all
     * non-phone fields pass and either a phone field passes or no phone field is visible.
     */
    fun updateSelectionState(): Boolean {
        var allValid = true
        var allPartialyValid = true
        var phoneGroupSatisfied = false
        var firstInvalidElementIndex = Int.MAX_VALUE
        var firstInvalidPhoneGroupElementIndex = Int.MAX_VALUE
        visibleParameters.forEach { param ->
            if (param.type == PropertyType.PHONE_GROUP) {
                // The empty let block leaves phoneGroupSatisfied unchanged for a field with a
                // message; only a field without one sets it.
                FieldValue.resolveMessage(param, values[param], errors[param.code])?.let {

                } ?: run {
                    phoneGroupSatisfied = true
                }
            } else {
                FieldValue.resolveMessage(param, values[param], errors[param.code]).apply {
                    if(this != null) {
                        print(param)
                        if(firstInvalidElementIndex == Int.MAX_VALUE) {
                            // Records only the first invalid row, because later rows find the
                            // index no longer at Int.MAX_VALUE.
                            firstInvalidElementIndex = indexOfVisible(param)
                        }
                        allPartialyValid = false
                    }
                }
            }
        }
        // With no visible phone field the flag also stays false, but then indexOfPhoneGroup
        // returns -1 and allValid stays true.
        if(!phoneGroupSatisfied) {
            // The group position is one before the first phone field, so a first phone field at
            // visible index 5 gives 4. A phone field at index 0 gives 0; only a missing group
            // yields -1.
            firstInvalidPhoneGroupElementIndex = indexOfPhoneGroup()

            if(firstInvalidPhoneGroupElementIndex != -1) {
                allValid = false
            }
        }

        if(!allPartialyValid || !allValid) {
            // -1 means no phone problem and is mapped to Int.MAX_VALUE so that min picks the other
            // index. Example: a first invalid field at 7 and a first phone field at 3 give a phone
            // index of 2, so the view scrolls to 2.
            val firstInvalid = if(firstInvalidPhoneGroupElementIndex == -1) Int.MAX_VALUE else firstInvalidPhoneGroupElementIndex
            val max = min(if(firstInvalidElementIndex == -1) Int.MAX_VALUE else firstInvalidElementIndex, firstInvalid)
            if(max>=0) {
                getView()?.scrollToPosition(max)
            }
        }
        this.allValid = allPartialyValid && (allValid || firstInvalidPhoneGroupElementIndex == -1)
        // From here on bindView shows error messages, and the reload redraws every row with them.
        this.initialized = true
        getView()?.reloadParameters()
        return this.allValid
    }

    /**
     * A multi-select result replaces the pending parameter's value with one ListValue; the screen
     * is dismissed even when no parameter is pending.
     */
    override fun onItemsSelected(list: List<SelectableItem>) {
        currentParameter?.let { setValue(it, FieldValue.ListValue(list)) }
        getView()?.dismissSelection()
    }

    /**
     * Offers only those children of rubricId that are in the rubricIds allow-list, copied into a
     * new ArrayList; a null from the repository gives null.
     */
    override fun getRubrics(controller: RubricSelector, rubricId: Int?): List<ModelRubric>? {
        return AppContainer.repositories.rubricRepository.getChildRubrics(rubricId)?.filter { rubricIds.contains(it.id)}?.let {
            arrayListOf<ModelRubric>().apply {
                addAll(it)
            }
        }
    }

    /**
     * A single pick is wrapped as an ObjectValue, which openParameter reads back to preselect the
     * item next time.
     */
    override fun onItemSelected(item: SelectableItem) {
        currentParameter?.let { setValue(it, FieldValue.ObjectValue(item)) }
        getView()?.dismissSelection()
    }

    /**
     * Stores, drops or clears one parameter's value, keeps dependent values and visibility
     * consistent, and tells the view. The view receives the sanitized value, while the trimmed one
     * is what gets stored.
     */
    override fun setValue(parameter: Parameter, value: FieldValue?) {
        // A phone group keeps one ComplexValue whose Label is edited in place, so each call
        // changes only some parts and the others stay.
        var sanitizedValue = if (parameter.type==PropertyType.PHONE_GROUP) {
            var existingValue:FieldValue.ComplexValue? = null
            values[parameter].let {
                existingValue = if(it is FieldValue.ComplexValue) {
                    it
                } else {
                    null
                }
            }

            if (existingValue == null) {
                existingValue = FieldValue.ComplexValue(Label(null, null, null))
            }

            // With no pending selection, the incoming ComplexValue's secondary text becomes the
            // label's primary. A selection result fills secondary and tertiary from the picked
            // ValueTitleItem's title and value, and openParameter later matches tertiary to
            // preselect the option.
            if(currentParameter == null) {
                existingValue!!.value.primary = (value as? FieldValue.ComplexValue)?.value?.secondary
            } else {
                existingValue!!.value.secondary = ((value as? FieldValue.ObjectValue)?.value as? ValueTitleItem)?.title
                existingValue!!.value.tertiary = ((value as? FieldValue.ObjectValue)?.value as? ValueTitleItem)?.value
            }

            existingValue
        } else {
            value
        }

       val trimmedValue = sanitizedValue?.trimmed()

        if(trimmedValue != null) {
            val oldValue = values[parameter]
            values[parameter] = trimmedValue
            val filter = parameter as? ModelFilter
            // Turning on the geolocation filter without location permission drops the value and
            // returns at once, so onParameterValueChanged is not sent and currentParameter stays
            // set.
            if(filter?.id == ModelFilter.IdType.GEOLOC.code && (trimmedValue as? FieldValue.BooleanValue)?.value == true) {
                if(!hasLocationPermission()) {
                    values.remove(parameter)
                    getView()?.reloadParameters()
                    return
                }
            }

            // Changing the country area invalidates the matching address autocomplete value
            if(oldValue?.key != trimmedValue.key && parameter is SelectParameter) {
                if(parameter.code == "startCountryArea") {
                    // Only the first stored entry with the matching autocomplete code is removed.
                    values.filter { it.key.code == "startAddressAutocomplete" }.toList().firstOrNull()?.let {
                        values.remove(it.first)
                    }
                } else if(parameter.code == "endCountryArea") {
                    values.filter { it.key.code == "endAddressAutocomplete" }.toList().firstOrNull()?.let {
                        values.remove(it.first)
                    }
                }
            }
        }

        // A value whose trimmed form has no value is removed here. Because sanitizedValue is still
        // not null, it then takes the non-null path below, so its children keep their values.
        if(trimmedValue == null || !trimmedValue.hasValue()) {
            values.remove(parameter)
        }

        // Clearing a value also clears each direct child: the child's value is removed and its
        // entry in allParameters is replaced by clear(). The parameter itself must be in
        // allParameters, since set cannot take an index of -1.
        if (sanitizedValue == null) {
            allParameters.forEach {
                if (it.parent == parameter) {
                    val index = allParameters.indexOf(it)
                    values.remove(it)
                    (allParameters as? ArrayList<Parameter>)?.set(index, it.clear())
                }
            }
            val index = allParameters.indexOfFirst { it == parameter }
            (allParameters as? ArrayList<Parameter>)?.set(index, parameter.clear())
            updateVisibleParameters()
            getView()?.reloadParameters()
        } else {
            updateVisibleParameters()
            // Lists, phone-group picks from a selection screen, categories, booleans and flagged
            // parameters force a full reload; other types only reach the view through
            // onParameterValueChanged.
            val shouldUpdate = parameter.type == PropertyType.LIST_UNIQUE || parameter.type == PropertyType.LIST_MULTIPLE ||
                    parameter.type == PropertyType.LIST_MULTIPLE_INLINE || (parameter.type == PropertyType.PHONE_GROUP && currentParameter != null) ||
                    parameter.type == PropertyType.LIST_CATEGORY ||
                    (requiredFlags[parameter]?:false) ||
                    parameter.type == PropertyType.BOOLEAN

            if(shouldUpdate) {
                getView()?.reloadParameters()
            }
        }

        getView()?.onParameterValueChanged(sanitizedValue, parameter)
        // Ending the pending selection here means the next phone-group edit made without
        // openParameter takes the primary branch.
        currentParameter = null
    }

    /**
     * Nothing is shown without a helperType; a missing name or text becomes an empty string.
     */
    override fun showHelp(parameter: Parameter) {
        parameter.helperType?.let { type ->
            getView()?.showHelpDialog(type, parameter.helpName ?: "", parameter.helpText ?:"")
        }
    }

    override fun getFragmentManager(): FragmentManager? {
        return getView()?.hostFragmentManager()
    }

    /**
     * Needs both a view and its host activity; otherwise the request is dropped.
     */
    override fun openSelection(parameter: Parameter, useAutoCompleteView: Boolean) {
        getView()?.apply {
            hostActivity()?.let { activity ->
                this@ParameterPresenter.openParameter(activity, parameter, useAutoCompleteView)
            }
        }
    }

    /**
     * Either argument may be null to keep the current one. The values map is kept by reference, so
     * later edits also change the caller's map. Visibility is recomputed only when parameters are
     * given, so passing values alone leaves the visible list unchanged until another update.
     */
    fun setData(allParameters: List<Parameter>?, values: LinkedHashMap<Parameter, FieldValue>?) {
        if (values != null) {
            this.values = values
        }

        if(allParameters != null) {
            this.allParameters = allParameters

            updateVisibleParameters()
        }
    }

    /**
     * Clears the validation state and any pending selection; parameters, values, errors and the
     * view are kept.
     */
    fun reset() {
        initialized = false
        allValid = false
        dataSource = null
        fragmentManager = null
        currentParameter = null
        rubricIds = arrayListOf()
    }

    fun clearErrors() {
        errors = emptyMap()
    }

    /**
     * Fills one row from visibleParameters[position], so position must be below getCount. Every
     * phone-group row shows the same text from phoneGroupText, so the group displays one message
     * or none. A row whose parameter has a null isEditable is disabled.
     */
    fun bindView(position: Int, parameterView: ParameterFieldView) {
        val parameter = visibleParameters[position]
        val value = values[parameter]
        val phoneText = phoneGroupText()

        parameterView.key = parameter
        parameterView.value = value
        if(initialized) {
            if(parameter.type != PropertyType.PHONE_GROUP) {
                FieldValue.resolveMessage(parameter, value, errors[parameter.code])?.let {
                    parameterView.showError(it)
                } ?: parameterView.clearError()
            } else if(phoneText != null) {
                parameterView.showError(phoneText)
            } else {
                parameterView.clearError()
            }
        }

        parameterView.updateView()
        parameterView.setEnabled(parameterView.key?.isEditable ?: false)
        parameterView.listener = this
    }

    override fun onRubricSelected(
        controller: RubricSelector,
        sequence: List<Int>,
        value: Pair<String, String>?
    ) {
        AppContainer.analytics.tracker.track(RubricSelectedEvent)
        applySelectedRubric(sequence)
        // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the tagged selection screen is
        // popped together with everything above it; with no stored manager, nothing is popped.
        fragmentManager?.popBackStack("SelectionFragment_TAG", 1)
    }

    /**
     * A null rubric still writes an OptionValue with a null title and id.
     */
    override fun onRubricChosen(rubric: ModelRubric?) {
        currentParameter?.let {
            setValue(it, FieldValue.OptionValue(rubric?.title, rubric?.id))
        }
        getView()?.dismissSelection()
    }

    fun getCount(): Int = visibleParameters.size

    /**
     * Returns null once the host is released or if none was set; every view call in this class
     * goes through it and is skipped then.
     */
    fun getView(): FragmentHost? {
        return viewRef?.get()
    }

    fun getVisibleParameters(): List<Parameter> {
        return visibleParameters
    }

    /**
     * Returns the live map, not a copy, so edits made through it skip setValue's clean-up.
     */
    fun getValues(): LinkedHashMap<Parameter, FieldValue> {
        return values
    }

    /**
     * Opens a selection screen for an editable parameter and makes that parameter pending.
     * LIST_UNIQUE, PHONE_GROUP and LIST_CATEGORY open a single-choice list, an autocomplete screen
     * or a rubric tree; the two multiple-list types open a multi-choice list. Any other type only
     * becomes currentParameter, and no screen opens.
     */
    fun openParameter(activity: AppCompatActivity, model: Parameter, useAutoCompleteView: Boolean = false) {
        // A null isEditable counts as not editable.
        if(model.isEditable != true) {
            return
        }

        dataSource = null
        setCurrentParameter(model)
        var navigationHostFragment: Fragment?
       if (model.type == PropertyType.LIST_UNIQUE || model.type == PropertyType.PHONE_GROUP ||
                model.type == PropertyType.LIST_CATEGORY) {
            // This SelectionFragment always receives the selection source and listener set below,
            // but it is only shown when it ends up inside navigationHostFragment; the autocomplete
            // and rubric branches show other screens.
            var fragment1: SelectionFragment = SelectionFragment()
            if(useAutoCompleteView) {
                val ff = RubricAutoCompleteFragment.newInstance(this)
                navigationHostFragment = NavigationHostFragment.newInstance(ff)
            } else {
                // Rubric parameters use a RubricSelector that draws on this presenter's getRubrics
                // and callbacks instead of a flat list.
                if(model.code == ModelFilter.IdType.RUBRIC.code || (model is SelectParameter && model.code == "rubric_search")) {
                    selectionController = RubricSelector()
                    selectionController?.dataSource = this
                    selectionController?.listener = this
                    // The RUBRIC filter limits the tree to its own selectable values, while
                    // rubric_search allows every rubric.
                    val rubrics = if(model.code == ModelFilter.IdType.RUBRIC.code) {
                        currentParameter?.selectableValues
                    } else {
                        AppContainer.repositories.rubricRepository.getAllRubrics()?.map {
                            ModelPropertyValue(it.title, it.id.toString(), null)
                        }
                    }
                    rubricIds = collectRubricIds(rubrics)
                    val title = AppContainer.repositories.translationRepository.translate(FieldCode.Code4043.code)
                    // The stored value names the rubric to reopen: rubric_search keeps the id in
                    // OptionValue.count, and other rubric fields keep it as the string value of a
                    // ModelPropertyValue.
                    val rubricId =
                        if(model is SelectParameter && model.code == "rubric_search") {
                            (values[model] as? FieldValue.OptionValue)?.count
                        } else {
                            (values[model] as? FieldValue.ObjectValue)?.value?.let { dataModel ->
                                (dataModel as? ModelPropertyValue)?.value?.toIntOrNull()
                            }
                        }
                    val rubrics1 = rubricId?.let {
                        AppContainer.repositories.rubricRepository.findRubric(it)?.let { rubric ->
                            AppContainer.repositories.rubricRepository.getSubRubricIds(rubric.id)
                        }
                    }

                    // Reopens the tree at the stored rubric when its sub-rubric ids are found;
                    // with no stored rubric, or when restoreSequence gives null, the root screen
                    // is used.
                    navigationHostFragment = if(rubrics1 != null) selectionController?.restoreSequence(rubrics1, title) else null

                    if(navigationHostFragment == null) {
                        navigationHostFragment = selectionController?.createRootFragment(title)
                    }
                }
                else {
                    (model as? ModelFilter)?.let { filter ->
                        if (filter.defaultValue == true) {
                            val url = filter.autocompleteUrl?.toHttpUrlOrNull()
                            if (url != null) {
                                if (filter.id == ModelFilter.IdType.AUTOCOMPLETE_ADRESS.code) {
                                    // Address autocomplete narrows the remote search with the
                                    // stored country and region values, and sends each one only
                                    // when it is present.
                                    val countryId = ((values.findValue(ModelFilter.IdType.COUNTRY) as? FieldValue.ObjectValue)?.value as? ModelPropertyValue)?.value
                                    val areaId = ((values.findValue(ModelFilter.IdType.REGION) as? FieldValue.ObjectValue)?.value as? ModelPropertyValue)?.value
                                    val queryParams = LinkedHashMap<String, String>()
                                    countryId?.let { queryParams["countryNameTrId"] = it }
                                    areaId?.let { queryParams["areaNameTrId"] = it }
                                    fragment1 = AutocompleteFragment.create(SearchMode.Remote(url), queryParams, "value", null)
                                } else {
                                    fragment1 = AutocompleteFragment.create(SearchMode.Remote(url), null, null, null)
                                }
                            } else {
                                fragment1 = AutocompleteFragment.create(SearchMode.Local, null, null, filter.selectableValues?.filterIsInstance<ModelPropertyValue>() ?: ArrayList())
                            }
                        } else {
                            fragment1.itemTitle = filter.displayName ?: ""
                        }
                    }
                    fragment1.itemTitle = model.title ?: ""
                    navigationHostFragment = NavigationHostFragment.newInstance(fragment1)
                }
            }

            // Picks the stored value to preselect: the picked item for an ObjectValue, or for a
            // phone-group ComplexValue the FormField option whose value equals the label's
            // tertiary part.
            val currentPropertyValue = values[model]?.let {

                if(it is FieldValue.ObjectValue) {
                    it.value
                } else if(it is FieldValue.ComplexValue) {
                    (model as? FormField)?.let {
                        it.selectableValues?.firstOrNull { (it as? ValueTitleItem)?.value == (values[model] as? FieldValue.ComplexValue)?.value?.tertiary }
                    }
                } else {
                    null
                }
            }
            val source = SelectionAdapter()
            // Town and address-autocomplete form fields list options for the country stored under
            // the CountryArea code; without that value, dataSource stays null.
            if(model is FormField && (model?.code == ParameterCode.Town.code ||
                        model?.code == ParameterCode.AddressAutocomplete.code)) {
                values.toList().filter { it.first.code == ParameterCode.CountryArea.code }.firstOrNull()?.let {
                    it.second?.key?.let {
                        dataSource = SelectableList(SelectionState.CountrySelectedState(countryId = it), true)
                    }
                }
                source.dataSource = dataSource
            } else {
                if(model !is SelectParameter ||
                    (model?.code != "startAddressAutocomplete" && model?.code != "endAddressAutocomplete")) {
                    if(model is SelectParameter && model.code == "rubric_search") {
                        AppContainer.repositories.rubricRepository.getAllRubrics()?.let {
                            dataSource = SelectableList(it, model.searchable == true)
                        }

                        source.dataSource = dataSource
                    } else {
                        model?.selectableValues?.let {
                            dataSource = SelectableList(it, model.searchable == true)
                        }

                        source.dataSource = dataSource
                    }
                } else {
                    // The start and end address autocompletes each follow their own country area,
                    // the same pairs whose values setValue removes when that area changes.
                    val shortKey = if(model?.code == "startAddressAutocomplete") {
                        "startCountryArea"
                    } else {
                        "endCountryArea"
                    }
                    values.toList().firstOrNull {
                        it.first?.code == shortKey
                    }?.let {
                        it.second?.key?.let {
                            dataSource = SelectableList(SelectionState.CountrySelectedState(countryId = it), true)
                        }
                    }
                    source.dataSource = dataSource
                }
            }
            // With no stored value, currentPropertyValue is null and nothing is preselected.
            currentPropertyValue?.let { source.selectSingle(it) }
            fragment1.initialSelectionController = source
            fragment1.listener = this

            // The manager is remembered only when a screen is shown, so that onRubricSelected can
            // pop it.
            navigationHostFragment?.let {
                activity.supportFragmentManager.showFragmentAdaptive(it, activity, "SelectionFragment_TAG")
                this.fragmentManager = activity.supportFragmentManager
            }
        } else if (model.type == PropertyType.LIST_MULTIPLE || model.type == PropertyType.LIST_MULTIPLE_INLINE) {
            val source = SelectionAdapter()
            source.selectionMode = SelectionMode.Multiple
            model.selectableValues?.let {
                dataSource = SelectableList(it, model.searchable == true)
                source.dataSource = dataSource
            }

            // Preselects the stored ListValue items; a missing value or one of another type
            // preselects nothing.
            values[model]?.let {
                if(it is FieldValue.ListValue) {
                    source.items = ArrayList(it.values)
                }
            }
            val title = model.title ?: ""
            val fragment = SelectionFragment.create(title, null, source, this)

            navigationHostFragment = NavigationHostFragment.newInstance(fragment)
            activity.supportFragmentManager.showFragmentAdaptive(navigationHostFragment, activity, "SelectionFragment_TAG")
            this.fragmentManager = activity.supportFragmentManager
        } 
    }

    /**
     * Without a view, the permission counts as not granted.
     */
    fun hasLocationPermission(): Boolean = getView()?.isLocationPermissionGranted() ?: false

    // Re-attaches this presenter to a selection screen restored by the fragment manager
    fun restoreSelection(activity: FragmentActivity?) {
        activity?.supportFragmentManager?.let { fm ->
            (fm.findFragmentWithTag("SelectionFragment_TAG") as? NavigationHostFragment)?.rootFragment?.let { fragment ->
                (fragment as? SelectionFragment)?.apply {
                    // A SelectionFragment root gets the presenter as its listener; otherwise a
                    // RubricAutoCompleteFragment root is bound through bindListener.
                    listener = this@ParameterPresenter
                } ?: ((fm.findFragmentWithTag("SelectionFragment_TAG") as? NavigationHostFragment)?.rootFragment as? RubricAutoCompleteFragment)?.bindListener(this)
            }
        }
        // The manager comes from the view, not from activity, and becomes null when no view is
        // set.
        this.fragmentManager = getFragmentManager()
    }

    /**
     * Replaces the options of the first parameter with that code and recomputes visibility; an
     * unknown code only recomputes. The options are replaced only when allParameters is an
     * ArrayList.
     */
    fun updateValues(code: String, values: List<SelectableItem>) {
        val index = allParameters.indexOfFirst { it.code == code }
        if(index != -1) {
            (allParameters as? ArrayList<Parameter>)?.let {
                it[index] = it[index].withOptions(values)
            }
        }
        updateVisibleParameters()
    }

    /**
     * A weak reference keeps the presenter from holding the host in memory, so callers must keep
     * the host alive themselves.
     */
    fun setView(view: FragmentHost?) {
        viewRef = if (view==null) null else WeakReference(view)
    }

    /**
     * Sets a value by option key without a selection screen. The option comes from the first
     * allParameters entry with the code. The parameter used as the map key is the last one with
     * that code found in values, or that entry when none is found. An unknown code or key does
     * nothing.
     */
    fun selectValue(code: String, newValue: String) {
        val index = allParameters.indexOfFirst { it.code == code }
        val feedData = if(index != -1) allParameters[index] else null
        val currentSubValues = feedData?.selectableValues

        var key: Parameter? = feedData
        values.entries.forEach {
            if (it.key.code == code) {
                key = it.key
            }
        }

        key?.let { parameter ->
            currentSubValues?.firstOrNull {
                it.key == newValue
            }?.let { subValue ->
                currentParameter = parameter
                setValue(parameter, FieldValue.ObjectValue(subValue))
            }
        }
    }
}
