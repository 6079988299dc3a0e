/*
 * Get and set forms of the results adapter's fields and its AdSlot, for callers written against
 * Java-style names. Each one reads, writes or forwards a single member. @JvmName gives the setters
 * separate JVM method names.
 */
package app.dealers2

import ads.holders.AdSlot
import app.classifieds.state.AdListItem
import app.parameters3.SearchResultsAdapter
import app.search2.ValuePairListener

// The dealer screens drive the results adapter and its selection through these calls; each one
// reads or sets the adapter's own field of that name.

/** The adapter's rows; the screens build it on a mutable list and change it in place. */
@Suppress("UNCHECKED_CAST")
fun SearchResultsAdapter.items(): MutableList<AdListItem>? = items as MutableList<AdListItem>?

@JvmName("itemsList")
fun SearchResultsAdapter.getItems(): MutableList<AdListItem>? = items()

/**
 * setItems and addAll both replace the rows with the given list, and neither one appends.
 */
@JvmName("itemsUpdate")
fun SearchResultsAdapter.setItems(list: List<AdListItem>?) { items = list }

/** The rows become the given list. */
fun SearchResultsAdapter.addAll(list: List<AdListItem>?) { items = list }

/**
 * A null row list or an out-of-range position gives null instead of throwing.
 */
fun SearchResultsAdapter.getItem(position: Int): AdListItem? = items?.getOrNull(position)

fun SearchResultsAdapter.hasFooter(): Boolean = hasFooter
@JvmName("hasFooterUpdate")
fun SearchResultsAdapter.setHasFooter(value: Boolean) { hasFooter = value }
@JvmName("columnModeUpdate")
fun SearchResultsAdapter.setColumnMode(mode: Int) { columnMode = mode }
@JvmName("resultCountUpdate")
fun SearchResultsAdapter.setResultCount(count: Int) { resultCount = count }
/**
 * Only an alias: the total count and the result count are the same field.
 */
fun SearchResultsAdapter.setTotalCount(count: Int) = setResultCount(count)

/**
 * Both of these return the same selectionHolder.
 */
fun SearchResultsAdapter.selection(): AdSlot<AdListItem> = selectionHolder
fun SearchResultsAdapter.getSelectionManager(): AdSlot<AdListItem> = selectionHolder

/** The row picked in two panes becomes the pending one. */
@Suppress("UNCHECKED_CAST")
fun <T> AdSlot<T>.select(item: T?) = rotate(item as T)
/**
 * clear and clearSelection both call clearPending. setListener and setAdCellListener both call
 * setAdListener.
 */
fun <T> AdSlot<T>.clear() = clearPending()
fun <T> AdSlot<T>.setListener(listener: ValuePairListener) = setAdListener(listener)
fun <T> AdSlot<T>.clearSelection() = clearPending()
fun <T> AdSlot<T>.setAdCellListener(listener: ValuePairListener) = setAdListener(listener)

/** The list that asks this scroll listener for more pages. */
fun app.recycler.InfiniteScrollListener.setListener(listener: app.recycler.ExpandableItem?) { this.listener = listener }
