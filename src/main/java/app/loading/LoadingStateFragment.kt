/*
 * Shows a loading indicator in a popup-type ad section and toggles it from the submit results
 * emitted by the inherited view model. Collection starts in onViewCreated and is tied to the view
 * lifecycle, while the binding lives from onCreateView to onDestroyView.
 */
package app.loading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import ad.view.SubmitResult
import ads.AdType
import app.binding.AdViewLoadingBinding
import app.feed.ads.AdSectionFragment
import kotlinx.coroutines.flow.collect

class LoadingStateFragment : AdSectionFragment() {

    override val type: AdType
        get() = AdType.Popup

    private var binding: AdViewLoadingBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AdViewLoadingBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the view hierarchy is not held after the view is destroyed; getBinding throws
        // if it is called after this.
        binding = null
    }

    //-----------------------------------------------------------------------------------------
    //region VIEW MODEL
    //-----------------------------------------------------------------------------------------

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeState()
    }

    //-----------------------------------------------------------------------------------------
    //region VIEWS
    //-----------------------------------------------------------------------------------------

    private fun getBinding(): AdViewLoadingBinding {
        return binding!!
    }

    //-----------------------------------------------------------------------------------------
    //region DATA
    //-----------------------------------------------------------------------------------------

    private fun observeState() {
        // launchWhenStarted runs the collection only while the view lifecycle is at least started.
        // It suspends the collection when the view stops and cancels it when the view is
        // destroyed, so renderState always finds the binding.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { viewModel.stateFlow.collect { renderState(it) } }
    }

    private fun renderState(it: SubmitResult) {
        // The indicator is hidden only for Success. Empty, Failure and Preview all keep it
        // visible.
        when (it) {
            is SubmitResult.Empty -> getBinding().loadingIndicator.isVisible =
                true
            is SubmitResult.Failure -> getBinding().loadingIndicator.isVisible =
                true
            is SubmitResult.Success -> {
                getBinding().loadingIndicator.isVisible = false
            }
            is SubmitResult.Preview -> getBinding().loadingIndicator.isVisible =
                true
        }
    }

    //endregion
}
