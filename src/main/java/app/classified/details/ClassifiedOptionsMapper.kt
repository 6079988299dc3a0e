/*
 * Turns a classified's raw action-bar option values into SearchOptions that allow several
 * selections at once.
 */
package app.classified.details

import ad.view2.AddressProvider
import app.classifieds.state.FilterAction
import app.filter2.SearchOptions
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassifiedDetails

class ClassifiedOptionsMapper : AddressProvider {

  fun mapOptions(classified: ModelMyClassifiedDetails): SearchOptions {
    val options = classified.adActionsBarOptions
    if (options.isNullOrEmpty()) return SearchOptions.empty()
    val mappedOptions = mutableListOf<FilterAction>()
    // Values for which fromValue returns null are dropped and the rest keep their order, so three
    // raw values with one unknown give two actions.
    options.forEach { option -> FilterAction.fromValue(option)?.let { mappedOptions.add(it) } }
    return SearchOptions(options = mappedOptions, allowMultiple = true)
  }
}
