/*
 * Renders one row of a comparator spec table from a SpecUiModel, styled as a grey bold header or a
 * white value row with hairlines. Properties write straight to the binding's views and read back
 * from them, and their setters are private so only bind changes them.
 */
package specs

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.ComparatorSpecBinding
import com.mbdiffusion.truckscorner.R

class SpecRowView(context: Context) : ConstraintLayout(context) {
    /**
     * Inflates into this layout, so the binding's views become its children.
     */
    private val binding = ComparatorSpecBinding.inflate(LayoutInflater.from(context), this)

    var specText: String
        private set(value) {
            binding.specText.text = value
        }
        get() = binding.specText.text.toString()

    var topHairline: Boolean
        private set(value) {
            // INVISIBLE rather than GONE keeps the hairline's space, so row height stays the same
            // whichever type is bound.
            binding.topHairline.visibility = if (value) VISIBLE else INVISIBLE
        }
        get() = binding.topHairline.visibility == VISIBLE

    var bottomHairline: Boolean
        private set(value) {
            binding.bottomHairline.visibility = if (value) VISIBLE else INVISIBLE
        }
        get() = binding.bottomHairline.visibility == VISIBLE

    init {
        // A new row starts as an empty header until bind is called.
        setup(SpecUiModel.createEmpty())
    }

    private fun setup(uiModel: SpecUiModel) {
        bind(uiModel)
    }

    fun bind(uiModel: SpecUiModel) {
        specText = uiModel.text
        // Each branch sets background, both hairlines and typeface, so rebinding a reused row
        // leaves no style from the previous model.
        when (uiModel.type) {
            ComparatorAdParameterType.SpecHeader -> {
                setBackgroundColor(ContextCompat.getColor(context, R.color.mbd_grey_3))
                topHairline = false
                bottomHairline = false
                binding.specText.setTypeface(null, Typeface.BOLD)
            }
            ComparatorAdParameterType.SpecValue -> {
                setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                topHairline = true
                bottomHairline = true
                binding.specText.setTypeface(null, Typeface.NORMAL)
            }
        }
    }
}
