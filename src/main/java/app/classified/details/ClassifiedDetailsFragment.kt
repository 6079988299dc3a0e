/*
 * Shows an actions bar on a classified's details screen and sends the user's choices back to the
 * view model. The view binding exists only between onCreateView and onDestroyView. onViewCreated
 * starts collecting the view model's state flow. The bar is filled only for a Success state whose
 * extras are ModelMyClassifiedDetails with an active toolbar and a non-empty options list, and
 * only when settings do not hide the bar.
 */
package app.classified.details

import kotlinx.coroutines.launch
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import ad.view.SubmitResult
import ads.AdType
import app.binding.AdActionsBarBinding
import app.classifieds.state.FilterAction
import app.feed.ads.AdSectionFragment
import app.filter2.AdActionsBarListener
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassifiedDetails
import app.root.AppContainer
import kotlinx.coroutines.flow.collectLatest

class ClassifiedDetailsFragment : AdSectionFragment(), AdActionsBarListener {

  /**
   * Null outside the view's lifetime. renderState uses !! on it, so it must run only while the
   * view exists.
   */
  private var binding: AdActionsBarBinding? = null

  override val type: AdType
    get() = AdType.Rectangle

  override fun onOptionSelected(option: FilterAction) {
    viewModel.onSelectedOption(option)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    binding = AdActionsBarBinding.inflate(inflater, container, false)
    return binding?.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Clearing the binding keeps the fragment from holding on to the destroyed view hierarchy.
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    collectStates()
  }

  private fun collectStates() {
    // Tied to the view's lifecycleScope, so collection stops when the view is destroyed.
    viewLifecycleOwner.lifecycleScope.launch {
      viewModel.stateFlow.collectLatest { state -> renderState(state) }
    }
  }

  private fun renderState(state: SubmitResult) {
    if (state is SubmitResult.Success) {
      val extras = state.extras
      if (extras is ModelMyClassifiedDetails &&
          !AppContainer.components().settings().isActionsBarHidden() &&
          extras.isActiveToolBar &&
          !extras.adActionsBarOptions.isNullOrEmpty()) {
        // If the handler is not a ClassifiedOptionsMapper, the bar stays as it was.
        val options = sizes.createHandler(state.adModel, type) as? ClassifiedOptionsMapper
        if (options != null) {
          binding!!.adActionsBarComponent.setVisibility(View.VISIBLE)
          // Setting this as the listener routes bar selections to onOptionSelected and on to the
          // view model.
          binding!!.adActionsBarComponent.listener = this
          binding!!.adActionsBarComponent.bind(options.mapOptions(extras))
        }
      }
    }
  }
}
