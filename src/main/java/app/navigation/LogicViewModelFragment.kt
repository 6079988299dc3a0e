/*
 * Adds to a ViewModelFragment a controller that the subclass builds from the view model each time
 * the view is created; logic and logicController throw if read before onViewCreated has run,
 * because the field is lateinit.
 */
package app.navigation

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel

abstract class LogicViewModelFragment<LogicController : Any, ViewModelClass : ViewModel>(
    viewModelClazz: Class<ViewModelClass>
) : ViewModelFragment<ViewModelClass>(viewModelClazz) {

    protected lateinit var logicController: LogicController

    /** The controller, under the short name the screens use. */
    protected val logic: LogicController get() = logicController

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLogicController()
    }

    protected fun initLogicController() {
        logicController = createLogicController(viewModel)
    }

    protected abstract fun createLogicController(viewModel: ViewModelClass): LogicController
}
