/*
 * Gives screens a view model of modelClass scoped to the fragment, assigned in onViewCreated after
 * the base setup. Subclasses that need it earlier call initViewModel, which returns the same
 * stored instance when repeated.
 */
package app.navigation

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("unused", "PropertyName")
abstract class ViewModelFragment<ViewModelClass : ViewModel>(
    private val modelClass: Class<ViewModelClass>
) : BaseScreenFragment() {

    protected lateinit var viewModel: ViewModelClass

    private fun createViewModel() =
        ViewModelProvider(this)[modelClass]

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
    }

    protected fun initViewModel() {
        viewModel = createViewModel()
    }
}
