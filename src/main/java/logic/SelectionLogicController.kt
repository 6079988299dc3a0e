package logic

import selection.search.SelectionViewModel

/** The logic half of the selection screen; it works on the screen's view model. */
class SelectionLogicController(val viewModel: SelectionViewModel)
