/*
 * Builds a credit-option picker from the newInstance arguments and renders the view model's three
 * flows. Option taps from the adapter go to selectCredit, the button goes to validate and the
 * toolbar refresh goes to requestReload. Results leave only through uiEvents, sent with
 * sendResultUp under the request key as a bundle holding PICKED_CREDIT_OPTION or an empty one. The
 * binding lives from onCreateView to onDestroyView, and the collectors are tied to the view
 * lifecycle.
 */
package creditpack

import buttons.ButtonStyle
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FragmentCreditPackBinding
import app.navigation.BaseScreenFragment
import app.navigation.NavToolbar
import app.result.MessageResult
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.mbd.backend.models.options.ModelOptionCredit
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Screen that lets the user pick one credit option and sends the choice back to the caller under
 * the request key given to newInstance.
 */
internal class CreditPackFragment : BaseScreenFragment(), CreditPackListAdapter.Listener {

	/**
	 * Read lazily because arguments are only attached after construction; throws if the fragment
	 * was not built through newInstance.
	 */
	private val requestKey by lazy { requireNotNull(arguments?.getString(REQUEST_KEY)) }
	/**
	 * The factory runs only on first access, so the arguments bundle is read once and later
	 * changes to it are ignored.
	 */
	private val viewModel: CreditViewModel by viewModels { 
		// Each requireNotNull throws IllegalArgumentException when an argument is missing, so a
		// fragment built without newInstance fails on first use of the view model.
		val title = requireNotNull(arguments?.getString(TITLE_KEY))
		val currentCreditsLabel = requireNotNull(arguments?.getString(CREDITS_LABEL))
		val creditOptions = requireNotNull(arguments?.getParcelableArrayList<ModelOptionCredit>(CREDIT_OPTIONS))
		// May be null when nothing was selected before; unlike the other arguments it is not
		// required.
		val previousSelectedCredit = arguments?.getParcelable<ModelOptionCredit?>(SELECTED_CREDIT_OPTION)
		CreditViewModel.CreditViewModelFactory(this, title, currentCreditsLabel, creditOptions, previousSelectedCredit)
	 }
	/**
	 * Set in onCreateView and cleared in onDestroyView; null means there is no view to touch.
	 */
	private var binding: FragmentCreditPackBinding? = null
	/**
	 * Valid only between onCreateView and onDestroyView; calling it outside that window throws.
	 */
	private fun requireBinding() = binding!!

	init {
		// Sets flag index 1 of the base screen before any view exists so the base class sees it
		// from the start.
		screenFlags.set(1, true)
	}
	
	/**
	 * Called once per view from onViewCreated and sets only the fixed parts. The list adapter is
	 * created later, by the first options emission in observeState.
	 */
	private fun bindUi() {
		requireBinding().title.text = viewModel.tile
		requireBinding().validationButton.bindModel(ButtonStyle(
            text = viewModel.translations.validateButton,
            backgroundColor = R.color.colorPrimary,
            pressedColor = R.color.colorPrimary_alpha_50
        ))
		requireBinding().validationButton.setOnClickListener { viewModel.validate() }
		requireBinding().creditsBanner.bind(MessageResult(viewModel.currentCreditsLabel))
		requireBinding().recyclerView.layoutManager = LinearLayoutManager(context)
		// With no item animator, rows changed by submitList, such as a moved selection, are
		// redrawn in place without change animations.
		requireBinding().recyclerView.itemAnimator = null
	}

	/**
	 * Starts three collectors in the view lifecycle scope; they end with the view, and
	 * onViewCreated starts them again for each new view.
	 */
	private fun observeState() {
		// Events are always answered through sendResultUp; CreditNone sends an empty bundle so the
		// caller can tell "no choice" from a picked option.
		viewLifecycleOwner.lifecycleScope.launch {
			viewModel.uiEvents.collectLatest { event ->
				if (event is CreditViewModel.CreditEvent.CreditSelected) {
					// The picked option goes under the public PICKED_CREDIT_OPTION key, which the
					// caller reads.
					sendResultUp(
                        requestKey,
						bundleOf(PICKED_CREDIT_OPTION to event.creditOption)
					)
				} else if (event == CreditViewModel.CreditEvent.CreditNone) {
                    sendResultUp(
                        requestKey,
						bundleOf()
					)
				}
			}
		}
		viewLifecycleOwner.lifecycleScope.launch {
			viewModel.creditOptionsState.collectLatest { options ->
				val adapter = (requireBinding().recyclerView.adapter as? CreditPackListAdapter) ?: run {
					CreditPackListAdapter().also {
						it.listener = this@CreditPackFragment
						requireBinding().recyclerView.adapter = it
					}
				}
				adapter.submitList(options)
			}
		}
		viewLifecycleOwner.lifecycleScope.launch {
            viewModel.creditEnabled.collectLatest { isEnabled ->
                requireBinding().validationButton.isEnabled = isEnabled
                // Disabled state is also shown by halving the opacity.
                requireBinding().validationButton.alpha = if (isEnabled) 1.0f else 0.5f
            }
        }
	}

    override fun createToolbar(context: Context): NavToolbar = super.createToolbar(context).apply {
        // Replaces the back arrow with a single refresh action; item id 0 and an empty title are
        // used because only the icon is shown.
        navigationIcon = null
        setBackgroundColor(ContextCompat.getColor(context, R.color.total_transparent))
        menu.add(0, 0, 0, "")?.apply {
            icon = ContextCompat.getDrawable(context, R.drawable.backend_ic_refresh_black)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener {
                viewModel.requestReload()
                true
            }
        }
	}

    /**
     * Called by the adapter with the tapped row. No view changes here; the list only changes when
     * creditOptionsState emits again.
     */
    override fun onOptionSelected(item: CreditPackListItem) {
        viewModel.selectCredit(item.creditOption)
    }

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = FragmentCreditPackBinding.inflate(inflater, container, false)
		return requireBinding().root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Drops the view binding so the fragment does not hold views after they are destroyed.
		binding = null
	}

	/**
	 * bindUi runs before observeState so the views are configured before the collectors, which may
	 * start at once, write to them.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		bindUi()
		observeState()
	}

	/**
	 * The argument keys are private, so newInstance is the only way to fill them;
	 * PICKED_CREDIT_OPTION is public for reading the result bundle.
	 */
	companion object Factory {

        private const val REQUEST_KEY = "REQUEST_KEY"
		private const val TITLE_KEY = "TITLE_KEY"
		private const val CREDIT_OPTIONS = "CREDIT_OPTIONS"
		private const val CREDITS_LABEL = "CREDITS_LABEL"
		private const val SELECTED_CREDIT_OPTION = "SELECTED_CREDIT_OPTION"
		const val PICKED_CREDIT_OPTION = "PICKED_CREDIT_OPTION"

        /**
         * Copies the options into a new ArrayList for the bundle, so later changes to the caller's
         * list do not reach it; a null previous option is stored as null.
         */
        fun newInstance(requestKey: String, title: String, currentCreditsLabel: String, creditOptions: List<ModelOptionCredit>, previousSelectedCreditOption: ModelOptionCredit?
			): CreditPackFragment =
            CreditPackFragment().apply {
                arguments = bundleOf(
                    REQUEST_KEY to requestKey,
                    TITLE_KEY to title,
					CREDITS_LABEL to currentCreditsLabel,
					CREDIT_OPTIONS to ArrayList(creditOptions),
					SELECTED_CREDIT_OPTION to previousSelectedCreditOption,
                )
            }
    }
}
