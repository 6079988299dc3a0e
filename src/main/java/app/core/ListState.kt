/*
 * States of a filter list: empty, failed, or loaded items with an optional next page.
 */
package app.core

import app.classifieds.state.FilterDescriptor

sealed class ListState {
    object Empty : ListState()
    class Failure(message: Error?) : ListState()
    class Loaded(val items: List<FilterDescriptor>, val nextPage: String?) : ListState()
}
