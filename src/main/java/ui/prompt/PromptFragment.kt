/*
 * Shows a prompt screen with a header, a detail text and one action button, built from four
 * strings that newInstance stores in the fragment arguments. The title, subtitle and button text
 * are read once into PromptViewModel's UiState and copied into the views in setupViews. The action
 * button, the back button and the system back press all call into the view model, which emits an
 * event; observeEvents turns that event into sendResultUp with the stored request key. The
 * fragment must be created through newInstance before requestKey or the view model is first used.
 */
package ui.prompt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import buttons.ButtonStyle
import app.navigation.BaseScreenFragment
import app.style.DecorationStyle
import kotlinx.coroutines.flow.collectLatest
import ui.binding.form.ActionRowBinding

class PromptFragment : BaseScreenFragment() {

    private var _binding: ActionRowBinding? = null
    /**
     * Non-null access to _binding; it is valid only between onCreateView and onDestroyView, and
     * reading it outside that window throws a NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Read from the arguments on first use; throws IllegalArgumentException if the fragment was
     * created without a request key.
     */
    private val requestKey: String by lazy { requireNotNull(arguments?.getString(REQUEST_KEY)) }

    init {
        flags.set(1, true)
    }

    companion object {
        private const val REQUEST_KEY = "REQUEST_KEY"
        private const val TITLE_KEY = "TITLE_KEY"
        private const val SUB_TITLE_KEY = "SUB_TITLE_KEY"
        private const val CTA_TITLE_KEY = "CTA_TITLE_KEY"

        fun newInstance(
            requestKey: String,
            title: String,
            subTitle: String,
            ctaTitle: String
        ): PromptFragment = PromptFragment().apply {
            arguments = bundleOf(
                REQUEST_KEY to requestKey,
                TITLE_KEY to title,
                SUB_TITLE_KEY to subTitle,
                CTA_TITLE_KEY to ctaTitle
            )
        }
    }

    /**
     * The arguments are read only when the view model is first created, which happens on the first
     * uiState access in setupViews; a missing key throws there.
     */
    private val viewModel: PromptViewModel by viewModels {
        PromptViewModel.UiStateFactory(
            owner = this,
            title = requireNotNull(arguments?.getString(TITLE_KEY)),
            subTitle = requireNotNull(arguments?.getString(SUB_TITLE_KEY)),
            ctaTitle = requireNotNull(arguments?.getString(CTA_TITLE_KEY))
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ActionRowBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view hierarchy reachable while the
        // fragment itself may stay alive.
        _binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeEvents()
    }

    private fun setupViews() = with(binding) {
        detailView.text = viewModel.uiState.title
        headerView.text = viewModel.uiState.subTitle
        actionButton.bindModel((ButtonStyle(viewModel.uiState.ctaTitle, DecorationStyle.PRIMARY, DecorationStyle.SECONDARY)))
        actionButton.setOnClickListener { onActionClick(it) }
        backButton.setOnClickListener { onCancelClick(it) }

        // Bound to viewLifecycleOwner, so the callback is removed together with the view; it is
        // enabled from the start, so it takes the back press away from default handling and routes
        // it to the view model.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.emitCancel()
               }
          }
       )
    }

    private fun onActionClick(view: View) {
        viewModel.emitConfirm()
    }

    private fun onCancelClick(view: View) {
        viewModel.emitCancel()
    }

    /**
     * Collection runs only while the view lifecycle is at least STARTED; the view model's flow
     * keeps no replay, so events emitted outside that window are not delivered.
     */
    private fun observeEvents() = viewLifecycleOwner.lifecycleScope.launchWhenStarted {
        viewModel.eventFlow.collectLatest { event ->
            when (event) {
                PromptViewModel.Event.SubmitEvent -> {
                    // Sends an empty bundle, so the receiver identifies this result only by the
                    // request key.
                    sendResultUp(requestKey, bundleOf())
                }
            }
        }
    }
}
