/*
 * Per-tab signal states; Idle is posted when a tab is selected.
 */
package home

sealed class TabState {
    object Idle : TabState()
}
