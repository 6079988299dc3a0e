/*
 * Shows a modal list of helper parameters that HelperModalViewModel loads in one of two modes,
 * with a progress bar and an error dialog, and answers the opening screen with an empty result on
 * requestKey. The view model, built from loadMode, feeds three flows, each collected while the
 * view is started. The parameter list goes into dataStore and the adapter, the loading flag into
 * the progress bar, and the error state into the dialog. The toolbar's check icon and both ways of
 * closing the error dialog call sendResult. The binding and the dialog live only between
 * onCreateView and onDestroyView.
 */
package app.parameters

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FragmentHelperModalBinding
import app.helpermodal.HelperModalViewModel
import app.repository.TranslationRepository
import app.navigation.BaseScreenFragment
import app.navigation.NavToolbar
import app.parameter.ParameterItem
import app.parameters2.ParameterPresenter
import app.codes.FieldCode
import app.ui.form.FormViewFactory
import com.mbdiffusion.truckscorner.R
import kotlinx.coroutines.flow.collect
import app.root.AppContainer

/**
 * These are the argument keys that the lazy properties below read.
 */
private const val REQUEST_KEY : String = "HelperModalFragment_REQUEST_KEY"
private const val LOAD_MODE_KEY : String = "HelperModalFragment_LOAD_MODE_KEY"

class HelperModalFragment : BaseScreenFragment() {

    private var _binding : FragmentHelperModalBinding? = null
    /**
     * This non-null accessor throws outside the onCreateView to onDestroyView span, so only code
     * that runs while the view exists may use it.
     */
    private val binding : FragmentHelperModalBinding get() = _binding!!

    /**
     * Read lazily because the arguments bundle is only attached after construction. Both keys are
     * set by the companion factories, so a fragment built any other way fails here on first use.
     */
    private val requestKey : String by lazy { requireNotNull(arguments?.getString(REQUEST_KEY)) }
    /**
     * Both factories store one of the two HelperLoadMode subtypes here: the named mode or the mode
     * with ready-made parameters.
     */
    private val loadMode : HelperLoadMode by lazy { requireNotNull(arguments?.getParcelable<HelperLoadMode>(LOAD_MODE_KEY)) }

    private var pendingState : FormViewFactory = FormViewFactory()
    /**
     * Created with the fragment and shared with the adapter, so setData in the list collector
     * changes what the adapter draws.
     */
    private var dataStore : ParameterPresenter = ParameterPresenter()

    /**
     * Shared by the error collector and onDestroyView; at most one dialog is held at a time.
     */
    private var dialog : AlertDialog? = null

    /**
     * The factory reads loadMode, so the view model must not be created before arguments are set.
     */
    private val viewModel : HelperModalViewModel by viewModels {
        // viewModels creates it on first access, which happens in observeFlows during
        // onViewCreated, after the arguments are set.
        HelperModalViewModel.Factory(this, loadMode)
    }

    /**
     * flags is a base-class member, and this index is set before any lifecycle callback runs. Its
     * meaning is not visible here.
     */
    init {
        flags[1] = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHelperModalBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The error collector can still be holding a dialog when the view goes away. Dismissing it
     * here avoids leaking a window tied to a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        dialog?.dismiss()
        dialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is attached first, so the list flow's first emission has an adapter to
        // refresh.
        setupRecyclerView()
        observeFlows()
    }

    private fun setupRecyclerView() {
        // context is non-null here, because the fragment is attached while its view exists.
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = ParameterAdapter(dataStore, pendingState)
    }

    private fun observeFlows() {

        // launchWhenStarted suspends collection while the fragment is below STARTED, so binding is
        // only touched while the view exists.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.visibleParameters.collect { list ->
                dataStore.setData(list, null)
                // A full rebind is needed because the adapter has no diff step and setData
                // replaces the whole list.
                binding.recyclerView.adapter?.notifyDataSetChanged()
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Switches between VISIBLE and GONE, so a hidden bar takes no space.
            viewModel.loading.collect { loading ->
                binding.progressBar.visibility = if (loading) {
                    View.VISIBLE
                }
                else {
                    View.GONE
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.errorFlow.collect { error ->
                when (error) {
                    // NoError dismisses any dialog left over from an earlier Failure.
                    HelperModalViewModel.ErrorState.NoError -> {
                        dialog?.dismiss()
                        dialog = null
                    }
                    HelperModalViewModel.ErrorState.Failure -> {
                        // Any dialog already showing is dismissed first, so repeated Failure
                        // emissions never stack dialogs.
                        dialog?.dismiss()
                        // createDialog needs the fragment's context. It runs inside the started
                        // collector, so the fragment is attached.
                        dialog = createDialog()
                        dialog?.show()
                    }
                }

            }
        }
    }

    private fun createDialog() : AlertDialog {
        // Translations are looked up by field code each time a dialog is built.
        val translations : TranslationRepository = AppContainer.component.translationRepository
        val title : String = translations.localize(FieldCode.Code408.code)
        val message : String = translations.localize(FieldCode.Code82869.code)
        val buttonText : String = translations.localize(FieldCode.Code1600.code)

        // The confirm button and cancelling both send the same result, so the caller always gets a
        // reply however the dialog closes.
        val builder = AlertDialog.Builder(requireContext())

        builder
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(buttonText) { _, _ ->
                sendResult()
            }
            .setOnCancelListener {
                sendResult()
            }

        return builder.create()
    }

    private fun sendResult() {
        // The result bundle is empty. The reply on requestKey is only a signal, and the caller
        // must reload anything it needs.
        sendResultUp(requestKey, bundleOf())
    }

    override fun createToolbar(context: Context) : NavToolbar {
        // Starts from the base screen's toolbar and changes it in place.
        val toolbar : NavToolbar = super.createToolbar(context)

        toolbar.apply {
            // The back arrow is removed, so the check action below is the toolbar's only exit.
            navigationIcon = null
            // The transparent background lets the fragment's content show behind the bar.
            setBackgroundColor(ContextCompat.getColor(context, R.color.total_transparent))

            // The empty title leaves the item to be shown as an icon only. Because of
            // SHOW_AS_ACTION_ALWAYS it never drops into an overflow menu.
            menu.add(Menu.NONE, 0, Menu.NONE, "")?.apply {
                icon = ContextCompat.getDrawable(context, R.drawable.ic_circle_check)
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                // Returning true marks the click as handled, so it goes no further.
                setOnMenuItemClickListener {
                    sendResult()
                    true
                }
            }
        }

        return toolbar
    }

    companion object {
        /**
         * One of two entry points. This one passes a name and type, and the view model loads the
         * parameters itself.
         */
        fun newInstance(helperName : String, helperType : String, requestKey: String) : HelperModalFragment {
            // The arguments are set inside apply, before the fragment is handed out, so the lazy
            // reads find them.
            return HelperModalFragment().apply {
                arguments = bundleOf(
                    REQUEST_KEY to requestKey,
                    LOAD_MODE_KEY to HelperLoadMode.NamedLoadMode(helperName, helperType)
                )
            }
        }

        /**
         * This entry point takes ready-made parameters. The whole list travels in the arguments
         * bundle, so a large list enlarges the saved state.
         */
        fun newInstanceFromParameters(parameters: List<ParameterItem>, requestKey: String) : HelperModalFragment {
            return HelperModalFragment().apply {
                arguments = bundleOf(
                    REQUEST_KEY to requestKey,
                    LOAD_MODE_KEY to HelperLoadMode.ParametersLoadMode(parameters)
                )
            }
        }
    }
}
