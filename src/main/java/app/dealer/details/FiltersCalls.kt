package app.dealer.details

import app.parameter.Parameter
import app.parameters2.ParameterPresenter

/** A parameter whose change reloads the list: the results are searched again right away. */
fun Parameter.searchOnChange(): Boolean? = reload

/** The parameters the filters list shows. */
val ParameterPresenter.parameters: List<Parameter> get() = getVisibleParameters()

/**
 * The filters' reset (the toolbar's menu): the presenter's reset call (written stopLocation) tells
 * the screen's onReset, whose listener loads the filters of an empty query; they come back to
 * this screen (updateFilters), which redraws its list with nothing chosen.
 */
fun ads.holders.SearchFilterPresenter.reset() = stopLocation()
