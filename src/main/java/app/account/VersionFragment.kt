/*
 * Displays translated labels and the app's version string. When the view is created, it subscribes
 * to VersionViewModel's LiveData for the view's lifetime, then calls loadVersion, which sets a new
 * state at once. The fragment is itself the Observer and renders only the newest state in each
 * Pair2.
 */
package app.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.binding.VersionFragmentBinding
import app.codes.FieldCode
import app.root.AppContainer
import app.core.VersionState
import app.navigation.BaseScreenFragment
import app.repository.TranslationRepository
import app.util.Pair2

class VersionFragment : BaseScreenFragment(), Observer<Pair2<VersionState>> {
    private var binding: VersionFragmentBinding? = null
    /**
     * The factory is supplied because VersionViewModel is built through VersionViewModel.Factory.
     */
    private val viewModel: VersionViewModel by viewModels { VersionViewModel.Factory() }

    private fun requireBinding(): VersionFragmentBinding = binding!!

    private fun renderState(state: VersionState) {
        // Version is the only case handled here.
        when (state) {
            is VersionState.Version -> requireBinding().version.text = state.version
        }
    }

    override fun getToolbarTitle(context: Context): String {
        return TranslationRepository.translate(AppContainer.settings.language, FieldCode.VersionTitleKeys.code)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = VersionFragmentBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed
        // and never touches a null binding. It is registered before loadVersion so the new value
        // is seen.
        viewModel.liveData.observe(viewLifecycleOwner, this)
        requireBinding().title.text = TranslationRepository.translate(AppContainer.settings.language, FieldCode.VersionLabelKeys.code)
        requireBinding().copyrights.text = TranslationRepository.translate(AppContainer.settings.language, FieldCode.VersionNameKeys.code)

        viewModel.loadVersion()
    }

    override fun onChanged(pair: Pair2<VersionState>?) {
        // Second holds the newest state, and first holds the previous one, which is ignored; a
        // null pair or null second renders nothing.
        pair?.second?.let(::renderState)
    }
    companion object {
        fun newInstance(): VersionFragment = VersionFragment()
    }
}
