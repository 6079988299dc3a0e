/*
 * Renders one option row from an OptionModel: it inflates its layout into itself, sets a drawable
 * background, then copies the model's icon, color and texts into the inner views. Construction
 * binds an empty model, so the icon starts hidden, and bind can then be called again with real
 * data. The read-only properties report what the views currently show.
 */
package app.options

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.mbdiffusion.truckscorner.R
import app.binding.BuyOptionElementBinding

class OptionView(
    context: Context,
) : ConstraintLayout(context) {

    /**
     * Declared above init so it is inflated before init runs; otherwise setup would dereference a
     * null binding.
     */
    private var binding: BuyOptionElementBinding? = BuyOptionElementBinding.inflate(
        LayoutInflater.from(context),
        this,
    )

    init {
        setup(OptionModel.empty())
    }

    val frequencyText: String?
        get() = binding!!.frequency.text?.toString()

    val iconIsVisible: Boolean
        get() = binding!!.icon.visibility == VISIBLE

    val primaryText: String?
        get() = binding!!.primary.text?.toString()

    val secondaryText: String?
        get() = binding!!.secondary.text?.toString()

    private fun setFrequencyText(frequencyText: String?) {
        binding!!.frequency.text = frequencyText
    }

    private fun setIcon(icon: Int?) {
        // A non-null drawable resource id shows the icon, while null hides it with GONE so it
        // takes no space.
        icon?.let {
            binding!!.icon.setImageResource(it)
            binding!!.icon.visibility = VISIBLE
        } ?: run {
            binding!!.icon.visibility = GONE
        }
    }

    private fun setIconColor(iconColor: Int?) {
        // The value is a color resource id resolved through the context; null leaves any earlier
        // filter in place.
        iconColor?.let {
            binding!!.icon.setColorFilter(ContextCompat.getColor(context, it))
        }
    }

    private fun setPrimaryText(primaryText: String?) {
        binding!!.primary.text = primaryText
    }

    private fun setSecondaryText(secondaryText: String?) {
        binding!!.secondary.text = secondaryText
    }

    private fun setup(model: OptionModel) {
        background = ContextCompat.getDrawable(
            context,
            R.drawable.options_background,
        )

        bind(model)
    }

    fun bind(model: OptionModel) {
        setIcon(model.icon)
        setIconColor(model.iconColor)
        setPrimaryText(model.primaryText)
        setSecondaryText(model.secondaryText)
        setFrequencyText(model.frequencyText)
    }
}
