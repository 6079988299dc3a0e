/*
 * Shows one text label on a fixed row background. The label is first read from styled layout
 * attributes by StyledLabelReader, and later bind calls with a Label replace only the text.
 */
package eu.fenrifen.mbd.components.adrow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.ComponentAdRowBinding
import app.listing.Label
import app.listing.StyledLabelReader
import com.mbdiffusion.truckscorner.R

class MBDAdRowComponent(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val binding = ComponentAdRowBinding.inflate(LayoutInflater.from(context), this)

    init {
        val reader = StyledLabelReader(context, attrs)
        setup(model = reader.toLabel())
    }

    private fun setup(model: Label) {
        bind(model)
        // The background is set once, during construction; bind does not touch it, so later
        // rebinding changes only the label.
        background = ContextCompat.getDrawable(context, R.drawable.mbd_ad_row_component_background)
    }

    fun bind(model: Label) {
        text = model.label
    }

    @VisibleForTesting
    var text: String?
        get() = binding.textView.text?.toString()
        set(value) {
            // Setting null clears the label, and the getter then returns empty text as a string
            // rather than keeping the old value.
            binding.textView.text = value
        }
}
