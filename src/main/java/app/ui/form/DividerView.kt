/*
 * A form row that only shows its layout's divider. Key, value and listener are stored to satisfy
 * FormField but are never read here.
 */
package app.ui.form

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.bindings.ViewTextBinding
import app.parameter.FieldValue
import app.parameter.Parameter

/**
 * A line between form rows: the divider alone, without a label; it takes no input.
 */
class DividerView(context: Context) : ConstraintLayout(context), FormField {
    private val binding = ViewTextBinding.inflate(LayoutInflater.from(context), this)
    override var listener: FieldListener? = null
    override var key: Parameter? = null
    override var value: FieldValue? = null

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // GONE rather than INVISIBLE, so the unused label takes no space.
        binding.label.visibility = GONE
    }

    /**
     * There is nothing to warn about, so warnings are dropped.
     */
    override fun showWarning(warning: String) {}
}
