/*
 * Shows a status badge made of an optional icon, a label and a background, all taken from a
 * StatusStyle. The constructor reads the XML attributes into a style and passes it through bind,
 * which hands each field to a property setter that updates the inflated views directly. Colors are
 * resource ids resolved with ContextCompat, so callers pass color resource ids, not ARGB values.
 */
package eu.fenrifen.mbd.components.adstatusindicator

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.AdStatusIndicatorBinding
import classified.status.StatusStyle
import classified.status.StyleAttributes

class MBDAdStatusIndicatorComponent : ConstraintLayout {

    /**
     * Property initializers, binding included, run before this body, so setup can already reach
     * the inflated views.
     */
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        setup(StyleAttributes(context, attrs).toStatusStyle())
    }

    private val binding = AdStatusIndicatorBinding.inflate(LayoutInflater.from(context), this)

    private fun setup(model: StatusStyle) {
        this.bind(model)
    }

    fun bind(model: StatusStyle) {
        text = model.label
        icon = model.icon
        color = model.color
        backgroundColor = model.background
    }

    var backgroundColor: Int? = null
        set(value) {
            // A null value is ignored, so the previous background and its stored id stay in place.
            value?.let {
                super.setBackgroundColor(ContextCompat.getColor(context, it))
                field = it
            }
        }

    var color: Int? = null
        set(value) {
            value?.let {
                binding.iconImageView.setColorFilter(ContextCompat.getColor(context, it))
                binding.textTextView.setTextColor(ContextCompat.getColor(context, it))
                field = it
            }
        }

    var icon: Int? = null
        set(value) {
            // Unlike the color setters, a null icon hides the image view instead of keeping the
            // old one.
            value?.let {
                binding.iconImageView.setImageResource(it)
                binding.iconImageView.visibility = VISIBLE
            } ?: run {
                binding.iconImageView.visibility = GONE
            }
            field = value
        }

    var text: String?
        get() = binding.textTextView.text.toString()
        set(value) { binding.textTextView.text = value }
}
