/*
 * A constraint layout that inflates a title view into itself and exposes that view's text through
 * the title property. bindUiModel copies a Title model's text in, and construction sets
 * full-width, wrap-content layout params before binding Title.empty().
 */
package eu.fenrifen.mbd.components.titlecomponent

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ComponentTitleBinding
import title.Title

class MBDTitleComponent(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private val binding: ComponentTitleBinding =
        ComponentTitleBinding.inflate(LayoutInflater.from(context), this)

    init {
        setup(Title.empty())
    }

    private fun setup(uiModel: Title) {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        bindUiModel(uiModel)
    }

    fun bindUiModel(uiModel: Title) {
        binding.let {
            // The text goes through the title setter. The let receiver is not used.
            title = uiModel.title
        }
    }

    /**
     * Reading converts the view's current text to a String, so it returns the displayed text
     * rather than the last value that was set.
     */
    var title: String?
        get() = binding.title.text.toString()
        set(value) { binding.title.setText(value) }

}
