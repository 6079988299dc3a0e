/*
 * A card view with an icon, a name, a description and a button, filled from a CardModel through
 * bind. Each property writes straight into the inflated binding. The constructor applies a
 * full-width, wrap-content layout and binds an all-null model, so the icon starts out hidden.
 */
package app.listing.card

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import buttons.ButtonStyle
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ProductCallToActionBinding
import com.mbdiffusion.truckscorner.R

class CardItemView(context: Context) : ConstraintLayout(context) {

    /**
     * Passing this as the parent attaches the inflated layout directly inside this view.
     */
    private val binding = ProductCallToActionBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The resource id is kept in the backing field because the ImageView cannot report it back.
     * Null hides the icon.
     */
    var icon: Int? = null
        get() = field
        set(value) {
            if (value == null) {
                binding.icon.visibility = View.GONE
            } else {
                binding.icon.setImageResource(value)
                binding.icon.visibility = View.VISIBLE
            }
            field = value
        }

    /**
     * The getter reads the view's text back, so a name set to null reads as an empty string.
     */
    var name: String?
        get() = binding.name.text.toString()
        set(value) {
            binding.name.text = value
        }

    var description: String?
        get() = binding.description.text.toString()
        set(value) {
            binding.description.text = value
        }

    var buttonText: String?
        get() = binding.button.text.toString()
        set(value) {
            binding.button.bindModel(
                ButtonStyle(
                    value,
                    R.color.colorPrimary,
                    R.color.colorPrimary_alpha_50)
            )
        }

    init {
        setup(CardModel.createEmpty())
    }

    private fun setup(model: CardModel) {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        bind(model)
    }

    fun bind(
        model: CardModel,
        listener: CardItemListener? = null
    ) {
        // capitalize only uppercases the first character, so "used truck" becomes "Used truck".
        // Null values stay null.
        name = model.name?.capitalize()
        description = model.description?.capitalize()
        icon = model.icon
        buttonText = model.buttonText?.capitalize()
        // Each bind replaces the click listener. With no listener, a click does nothing.
        binding.button.setOnClickListener { listener?.onClick() }
    }
}
