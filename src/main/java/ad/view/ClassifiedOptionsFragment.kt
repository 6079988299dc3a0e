package ad.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.OptionsBinding
import app.codes.FieldCode
import app.root.AppContainer
import app.navigation.ViewModelFragment
import app.repository.TranslationRepository
import app.ui5.OptionsAdapter
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedOptions

class ClassifiedOptionsFragment :
    ViewModelFragment<ClassifiedOptionsViewModel>(ClassifiedOptionsViewModel::class.java) {

    companion object {

        /**
         * The options are kept in the arguments, so a fragment recreated by the system gets them
         * back.
         */
        fun create(
            options: List<ModelClassifiedOptions>,
        ): ClassifiedOptionsFragment {
            return ClassifiedOptionsFragment().apply {
                setOptions(options)
            }
        }

        /** The options screen of the user's ad (an ad without options shows an empty list). */
        fun newInstance(options: List<ModelClassifiedOptions>?): ClassifiedOptionsFragment = create(options.orEmpty())
    }

    private var _binding: OptionsBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; calling it outside that window throws.
     */
    private fun getBinding(): OptionsBinding {
        return _binding!!
    }

    private val options: List<ModelClassifiedOptions>
        get() = arguments?.getParcelableArrayList<ModelClassifiedOptions>("OPTIONS_KEY").orEmpty()

    private fun getViewModel(): ClassifiedOptionsViewModel = viewModel

    private fun setOptions(options: List<ModelClassifiedOptions>) {
        arguments = bundleOf("OPTIONS_KEY" to ArrayList(options))
    }

    override fun getToolbarTitle(context: Context): String {
        val translations = AppContainer.getTranslationProvider()

        return TranslationRepository.translate(
            translations,
            FieldCode.BannerSlot.code,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = OptionsBinding
        .inflate(inflater, container, false)
        .also { _binding = it }
        .root

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so views aren't held after destruction while the fragment instance
        // lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model is seeded when it holds no options: on first creation and after the
        // process was restarted. After a configuration change it keeps its own list.
        if (getViewModel().options.isEmpty()) {
            getViewModel()
                .apply {
                    this.options = this@ClassifiedOptionsFragment.options
                }
        }

        setupRecycler()
    }

    private fun setupRecycler() {
        getBinding()
            .recyclerView
            .apply {
                layoutManager = LinearLayoutManager(this@ClassifiedOptionsFragment.context)
                // The adapter takes the view model's list, which survives configuration changes,
                // rather than the fragment's arguments.
                adapter = OptionsAdapter(getViewModel().options)
            }
    }
}
