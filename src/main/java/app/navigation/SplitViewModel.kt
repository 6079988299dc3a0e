/*
 * mode is lateinit, so reading it before SplitFragment sets it throws.
 */
package app.navigation

import androidx.lifecycle.ViewModel

/** Keeps the split screen's pane mode across recreation; SplitFragment seeds it on first creation. */
class SplitViewModel : ViewModel() {
    lateinit var mode: SplitFragment.PaneMode
}
