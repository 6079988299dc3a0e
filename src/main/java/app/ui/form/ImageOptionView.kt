/*
 * Reports taps to the listener and draws the title and photo name in render; a warning replaces
 * the photo name until the next render.
 */
package app.ui.form

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.bindings.ImageTwoTextBinding
import app.parameter.FieldValue
import app.parameter.Parameter

/**
 * The photo row of a form: its title and the chosen photo's name; a tap asks the listener for the
 * selection that picks it.
 */
class ImageOptionView(context: Context) : ConstraintLayout(context), FormField {
    private val binding = ImageTwoTextBinding.inflate(LayoutInflater.from(context), this)
    override var listener: FieldListener? = null
    override var key: Parameter? = null
    override var value: FieldValue? = null

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Does nothing until a key is set; a tap is also dropped when there is no listener.
        setOnClickListener { key?.let { listener?.onSelectionRequested(it) } }
    }

    override fun render() {
        binding.caption.text = key?.title
        // Only a TextValue is shown; any other value, or none, leaves the subtitle empty.
        binding.subtitle.text = (value as? FieldValue.TextValue)?.value
    }

    override fun showWarning(warning: String) {
        binding.subtitle.text = warning
    }
}
