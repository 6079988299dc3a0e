/*
 * A read-only form row that shows only the parameter's display name as a title. It holds value and
 * listener to meet the FormField contract but never reads or notifies them, and clearError and
 * showWarning do nothing.
 */
package app.ui.form

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.bindings.SingleTextBinding2
import app.parameter.FieldValue
import app.parameter.Parameter

class TitleFieldView(context: Context) : ConstraintLayout(context), FormField {
    private lateinit var binding: SingleTextBinding2
    private lateinit var title: TextView
    override var value: FieldValue? = null
    override var listener: FieldListener? = null
    override var key: Parameter? = null
    override fun clearError() {
    }

    init {
        binding = SingleTextBinding2.inflate(LayoutInflater.from(context), this)
        setUp()
    }

    fun setUp() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        title = binding.tvTitle

    }

    override fun bind() {
        // A null key or displayName leaves the title empty.
        title.text=key?.displayName
    }

    override fun showWarning(warning: String) {
    }
}
