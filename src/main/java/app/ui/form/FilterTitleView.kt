/*
 * A title-only row: bind writes the key's displayName into the label, and the row never calls its
 * listener.
 */
package app.ui.form

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.bindings.ViewTextBinding
import app.parameter.FieldValue
import app.parameter.Parameter

/**
 * A section title of a form, under a divider; it takes no input and reports nothing.
 */
class FilterTitleView(context: Context) : ConstraintLayout(context), FormField {
    private val binding = ViewTextBinding.inflate(LayoutInflater.from(context), this)
    override var listener: FieldListener? = null
    override var key: Parameter? = null
    override var value: FieldValue? = null

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    override fun bind() {
        // A null key gives null text, which TextView shows as empty; bind runs from updateUi,
        // before render.
        binding.label.text = key?.displayName
    }

    /**
     * The row takes no input, so there is no warning to show.
     */
    override fun showWarning(warning: String) {}
}
