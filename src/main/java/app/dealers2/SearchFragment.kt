/*
 * Screen fragment that shows a static empty-state layout. It removes the toolbar's navigation
 * icon, inflates DealerEmptyBinding and fills its text from the translation repository. In
 * landscape it narrows the content between two guidelines. The binding exists only between
 * onCreateView and onDestroyView.
 */
package app.dealers2

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.DealerEmptyBinding
import app.codes.FieldCode
import app.root.AppContainer
import app.localization.Localizer
import app.navigation.BaseScreenFragment

class SearchFragment : BaseScreenFragment() {

    private var binding: DealerEmptyBinding? = null
    /**
     * Throws if read while binding is null, which is the case outside the view's lifetime.
     */
    private val requireBinding
        get() = binding!!

    override fun createToolbar(context: Context) =
        super.createToolbar(context).also {
            it.navigationIcon = null
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DealerEmptyBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that the fragment keeps no reference to the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(requireBinding) {

            clickText.text = Localizer.translate(
                AppContainer.container.translationRepository,
                FieldCode.CodeNADealerTextBeforeClick.code
            )

            with(resources) {
                // In landscape the guidelines move to 36% and 64% of the parent, which leaves the
                // middle 28% for content; portrait keeps the layout's own values.
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    startGuideline.setGuidelinePercent(0.36f)
                    endGuideline.setGuidelinePercent(0.64f)
                }
            }
        }
    }
}
