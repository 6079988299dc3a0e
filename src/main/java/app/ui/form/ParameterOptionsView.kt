/*
 * Works like ImageOptionView but with the caption only: render writes the title, and a tap asks
 * for the selection list.
 */
package app.ui.form

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.bindings.ImageCaptionBinding
import app.parameter.FieldValue
import app.parameter.Parameter

/**
 * A group of yes/no options of a form, shown as one row under its title; a tap asks the listener
 * for the selection list the options are chosen in.
 */
class ParameterOptionsView(context: Context) : ConstraintLayout(context), FormField {
    private val binding = ImageCaptionBinding.inflate(LayoutInflater.from(context), this)
    override var listener: FieldListener? = null
    override var key: Parameter? = null
    override var value: FieldValue? = null

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Taps before a key is set, or with no listener, are dropped.
        setOnClickListener { key?.let { listener?.onSelectionRequested(it) } }
    }

    override fun render() {
        binding.caption.text = key?.title
    }

    override fun showWarning(warning: String) {
        // The warning replaces the title in the same caption until render writes the title back.
        binding.caption.text = warning
    }
}
