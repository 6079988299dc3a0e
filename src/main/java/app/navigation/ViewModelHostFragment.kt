/*
 * Dialog variant that gets its fragment-scoped view model of modelClass in onCreate before calling
 * super, so it is already assigned during the superclass's onCreate and every later callback.
 */
package app.navigation

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

abstract class ViewModelHostFragment<ViewModelClass : ViewModel>(
    private val modelClass: Class<ViewModelClass>
) : DialogFragment() {

    protected lateinit var viewModel: ViewModelClass

    private fun createViewModel() =
        ViewModelProvider(this)[modelClass]

    protected fun initViewModel() {
        viewModel = createViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initViewModel()
        super.onCreate(savedInstanceState)
    }
}
