/*
 * Shows a translated title and detail text on a static screen whose toolbar has no navigation
 * icon. In landscape it rewires the constraint layout at runtime. The title and text then sit
 * between guidelineMiddle and guidelineEnd, and the image takes the space from guidelineEnd to the
 * parent's end.
 */
package app.account

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.FragmentAccountEmptyDetailBinding
import app.codes.FieldCode
import app.root.AppContainer
import app.navigation.BaseScreenFragment
import app.navigation.NavToolbar
import app.repository.TranslationRepository

class InfoFragment  : BaseScreenFragment() {
    private var binding: FragmentAccountEmptyDetailBinding? = null

    companion object {
        fun newInstance(): InfoFragment = InfoFragment()
    }

    /**
     * Throws if called while no view exists, since binding is null then.
     */
    private fun requireBinding(): FragmentAccountEmptyDetailBinding = binding!!

    override fun createToolbar(context: Context): NavToolbar {
        return super.createToolbar(context).apply {
            // Setting null removes the icon, so the toolbar offers no navigation button on this
            // screen.
            navigationIcon = null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAccountEmptyDetailBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().titleTextView.text =
            TranslationRepository.translate(AppContainer.settings.language, FieldCode.InfoStringKeys.code)
        requireBinding().textView.text =
            TranslationRepository.translate(AppContainer.settings.language, FieldCode.InfoDetailKeys.code)

        // Reposition the title, text and image for landscape
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            (requireBinding().titleTextView.layoutParams as ConstraintLayout.LayoutParams).apply {
                // The title spans guidelineMiddle to guidelineEnd and is pinned to the parent's
                // top; any margins from the layout file are cleared.
                startToStart = requireBinding().guidelineMiddle.id
                topToTop = requireBinding().constraintLayout.id
                endToStart = requireBinding().guidelineEnd.id
                setMargins(0,0,0,0)
                // Changing the LayoutParams object in place does not start a layout pass by
                // itself, so each view asks for one.
                requireBinding().titleTextView.requestLayout()
            }

            (requireBinding().textView.layoutParams as ConstraintLayout.LayoutParams).apply {
                startToStart = requireBinding().guidelineMiddle.id
                // The text stays in the same column and is stacked directly below the title.
                topToBottom = requireBinding().titleTextView.id
                endToStart = requireBinding().guidelineEnd.id
                requireBinding().textView.requestLayout()
            }

            (requireBinding().image.layoutParams as ConstraintLayout.LayoutParams).apply {
                startToStart = requireBinding().guidelineEnd.id
                endToEnd = requireBinding().constraintLayout.id
                // Pinning both top and bottom to the parent centres the image vertically in its
                // column.
                topToTop = requireBinding().constraintLayout.id
                bottomToBottom = requireBinding().constraintLayout.id
                requireBinding().image.requestLayout()
            }
        }
    }
}
