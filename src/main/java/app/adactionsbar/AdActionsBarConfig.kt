/*
 * Immutable holder of an optional title, an optional subtitle and a SearchOptions value.
 */
package app.adactionsbar

import app.filter2.SearchOptions

class AdActionsBarConfig(
    val title: String?,
    val subtitle: String?,
    val adActionsBarModel: SearchOptions
)
