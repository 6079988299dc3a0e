/*
 * Two text views filled by the caller through setTitle and setValue; the row keeps no state of its
 * own beyond the inflated binding.
 */
package app.ui.form

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.bindings.TwoTextBinding2

/**
 * A read-only title and value pair, as the details lists show a value.
 */
class TitleValueView(context: Context) : ConstraintLayout(context) {
    private val binding = TwoTextBinding2.inflate(LayoutInflater.from(context), this)

    init {
        // Full width, and as tall as its two texts need.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    fun setTitle(title: String) {
        binding.firstText.text = title
    }

    fun setValue(value: String) {
        binding.secondText.text = value
    }
}
