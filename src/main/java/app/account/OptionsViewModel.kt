/*
 * Backs an option activation and deactivation screen that talks to AccountService. loadEditOptions
 * sends either the selected classified ids or the current filters, depending on activate, and the
 * service calls back onOptionsLoaded, which turns the reply into a list of FilterDescriptor rows
 * posted as ListState. deactivateOptions and the onResult callback report through one-shot
 * OperationState events instead. The same activate, selectedIds, filters and type fields also feed
 * buildActivateQuery, so callers must set them before loading or building a query.
 */
package app.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.classifieds.state.FilterDescriptor
import app.core.ListState
import app.core.OperationState
import app.root.AppContainer
import app.navigation.Event
import app.option.OptionProperty
import app.option.OptionValue
import app.parameter.FieldValue
import app.support2.Defaults
import app.util.Pair2
import db.AccountService
import db.DeactivateOptionsListener
import db.OptionsAdsListener
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelActivateOptionsQuery
import eu.fenrifen.mbd.backend.models.ModelDeactivateOptionsQuery
import eu.fenrifen.mbd.backend.models.ModelEditOptionsListQuery
import eu.fenrifen.mbd.backend.models.options.ModelOption
import eu.fenrifen.mbd.backend.models.options.ModelOptionsMultipleAds

class OptionsViewModel : ViewModel(),
    OptionsAdsListener,
    DeactivateOptionsListener {

    /**
     * Taken from the shared AppContainer when the view model is created. This view model is passed
     * to it as the listener for both requests.
     */
    private val service: AccountService = AppContainer.services.accountService
    /**
     * Ids sent when activate is not true.
     */
    var selectedIds = emptyList<Int>()
    /**
     * Options chosen by the user with their property values. Only the first property of each
     * option is read, in toIdPriceMap.
     */
    val optionValues: MutableMap<ModelOption, LinkedHashMap<OptionProperty, OptionValue>> = mutableMapOf()
    /**
     * Filters sent only when activate is true, after validation in buildFilterParams.
     */
    var filters: LinkedHashMap<ModelFilter, FieldValue>? = null
    var type: String? = null
    /**
     * true sends filters and an empty id list. false or null sends selectedIds with no filters.
     */
    var activate: Boolean? = null
    /**
     * Filled with the page's deactivation title on each successful load. It stays null until then.
     */
    var selectedId: String? = null
        private set

    private val stateLiveData by lazy { MutableLiveData<Pair2<ListState?>>() }

    private val eventLiveData by lazy { MutableLiveData<Event<OperationState>>() }

    val events: LiveData<Event<OperationState>> get() = eventLiveData

    val states: LiveData<Pair2<ListState?>> get() = stateLiveData

    private fun postEvent(event: OperationState) {
        eventLiveData.postValue(Event(event))
    }

    /**
     * Same pattern as the other screens: the last dispatched state becomes first and the new state
     * becomes second.
     */
    fun postState(state: ListState) {
        stateLiveData.postValue(Pair2(stateLiveData.value?.second, state))
    }

    /**
     * A null error means success and posts Idle. Otherwise the error is wrapped in Failure.
     */
    override fun onResult(service: AccountService, e: Error?) {
        val event = e?.let {
            OperationState.Failure(it)
        } ?: OperationState.Idle
        postEvent(event)
    }

    /**
     * Success needs a non-null reply and a null error. A null reply with no error falls back to
     * Defaults.genericError.
     */
    override fun onOptionsLoaded(service: AccountService, ads: ModelOptionsMultipleAds?, e: Error?) {
        val state = if (ads != null && e == null) {
            selectedId = ads.pageInfo.deactivationTitle
            ListState.Loaded(
                buildItems(ads),
                ads.remainingCreditsLabel
            )
        } else {
            ListState.Failure(e ?: Defaults.genericError)
        }
        postState(state)
    }

    /**
     * Rows are built in a fixed order: the page title, then a deactivation header and one row per
     * option to disable, then an activation toggle and one row per option. Each section appears
     * only if it has at least one row. Example: optionsToDisable with two entries, one with a null
     * value, and three options give title, header, one disable row, toggle and three option rows.
     */
    private fun buildItems(ads: ModelOptionsMultipleAds): List<FilterDescriptor> {
        val items = mutableListOf<FilterDescriptor>()

        // Text value...
        items.add(
            0,
            FilterDescriptor.TextValue(
                text = ads.pageInfo.title
            )
        )

        // Disable options
        ads.optionsToDisable?.let { optionMap ->
            val disable = optionMap
                .mapNotNull {
                    // Entries whose value is null are dropped, so a map holding only nulls adds no
                    // section.
                    it.value?.let { toDisable -> FilterDescriptor.DisableOptions(
                        classifiedsToDisable = toDisable
                    ) }
                }
                .toList()
            if (disable.isNotEmpty()) {
                // With a null deactivation title the disable rows are still added, but without a
                // header.
                ads.pageInfo.deactivationTitle?.let {
                    items.add(
                        FilterDescriptor.TextInput(
                            text = it
                        )
                    )
                }
                items.addAll(disable)
            }
        }

        // Options
        ads.options?.let {
            val options = it.filterNotNull().map {
                // Null entries are dropped. enabled is false only when the option says false
                // explicitly, so null counts as enabled. Every row starts unselected.
                FilterDescriptor.OptionValue(
                    option = it,
                    enabled = it.enabled != false,
                    selected = false,
                    description = null
                )
            }.toList()
            if (options.isNotEmpty()) {
                // A toggle row with no key or value and enabled false, labelled with the
                // activation title, placed above the option rows.
                items.add(
                    FilterDescriptor.TextToggle(
                        key = null,
                        enabled = false,
                        value = null,
                        label = ads.pageInfo.activationTitle
                    )
                )
                items.addAll(options)
            }
        }
        return items
    }

    /**
     * Posts a Message event before the request and waits for onResult. Each entry becomes its own
     * single-entry map. Example: {5→2, 7→3} becomes [{5→2}, {7→3}].
     */
    fun deactivateOptions(classifieds: Map<Int, Int>) {
        postEvent(OperationState.Message())
        val optionList = classifieds.map { mapOf(it.key to it.value) }
        service.deactivateOptions(ModelDeactivateOptionsQuery(optionList), this)
    }

    /**
     * Uses the same activate split as loadEditOptions. all carries activate as it is, so it can be
     * null.
     */
    fun buildActivateQuery(): ModelActivateOptionsQuery {
        return if (activate == true) {
            ModelActivateOptionsQuery(
                classifiedIds = emptyList(),
                options = toIdPriceMap(optionValues),
                filters = buildFilterParams(filters, type),
                all = activate
            )
        } else {
            ModelActivateOptionsQuery(
                classifiedIds = selectedIds,
                options = toIdPriceMap(optionValues),
                filters = null,
                all = activate
            )
        }
    }

    fun loadEditOptions() {
        // Posting Empty first moves the previous state into the pair's first slot before the reply
        // arrives.
        postState(ListState.Empty)
        val query = if (activate == true) {
            ModelEditOptionsListQuery(
                classifiedIds = emptyList(),
                filters = buildFilterParams(filters, type),
                all = activate
            )
        } else {
            ModelEditOptionsListQuery(
                classifiedIds = selectedIds,
                filters = null,
                all = activate
            )
        }
        service.loadOptionsInfos(
            query,
            this
        )
    }

    /**
     * "type" is added first, so a filter whose id is also "type" overwrites it. A filter is sent
     * only when validate returns null and toRawString is non-null. Example: a valid filter "price"
     * with raw "500" adds price=500, and an invalid one is skipped.
     */
    private fun buildFilterParams(
        filters: LinkedHashMap<ModelFilter, FieldValue>?,
        type: String?
    ): Map<String, String> {
        val params = mutableMapOf<String, String>()
        type?.let { params["type"] = it }
        filters?.forEach { (filter, value) ->
            val key = filter.id
            val rawValue = value.toRawString()
            val isFieldValid = value.validate(
                filter
            ) == null
            if (isFieldValid && rawValue != null) {
                params[key] = rawValue
            }
        }
        return params
    }

    private fun toIdPriceMap(
        map: Map<ModelOption, LinkedHashMap<OptionProperty, OptionValue>>
    ): Map<Int, Int> {
        return map.map {
            val id = it.key.id
            // The price is the first property's summary parsed as an Int, or 0 if it is missing or
            // not an integer: "15" gives 15 and "15.5" gives 0. An option with no properties makes
            // first() throw NoSuchElementException.
            val price = it.value.entries.first().value.getSummary()?.toIntOrNull() ?: 0
            id to price
        }.toMap()
    }


}
