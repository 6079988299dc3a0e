/*
 * Pairs a list of filter actions with an allowMultiple flag.
 */
package app.filter2

import app.classifieds.state.FilterAction

class SearchOptions(
    val options: List<FilterAction>,
    val allowMultiple: Boolean
) {

    companion object {

        /**
         * The empty instance has no actions but sets allowMultiple to true.
         */
        fun empty() = SearchOptions(emptyList(), true)

    }
}
