package app.dealer.details

import app.parameter.Parameter
import app.parameters2.ParameterPresenter

/** A parameter whose change reloads the list: the results are searched again right away. */
fun Parameter.searchOnChange(): Boolean? = reload

/** The parameters the filters list shows. */
val ParameterPresenter.parameters: List<Parameter> get() = getVisibleParameters()

/**
 * The filters' reset (the toolbar's menu): the values start again from the loaded filters, and
 * the screen redraws its list on the state this posts.
 */
fun ads.holders.SearchFilterPresenter.reset() = onFiltersLoaded(searchView?.filters, null)
