/*
 * A form row that shows a yes/no field as a tappable checkbox image, with a title, an optional
 * subtitle, a footer warning and an info helper icon. bind() draws the row from key and value. A
 * tap sends the flipped value to the listener but does not redraw the icon, so the image changes
 * only when bind() runs again. init() must run before bind() or setEnabled(), because both use
 * valueImageView; the constructor ensures this.
 */
package app.ui.form

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.bindings.InfoHelperCardBinding
import app.codes.FieldCode
import app.info.HelperComponent
import app.info.InfoText
import app.parameter.FieldValue
import app.parameter.Parameter
import app.repos.AppRegistry
import app.repository.TranslationRepository
import app.features.FeatureFlag
import resources.ColorResources

class BooleanItemView : ConstraintLayout, FormField, HelperComponent {
    /**
     * This is the state drawn by the last bind(), and taps negate it. If the row is tapped twice
     * with no rebind in between, both taps send the same value: false gives true, then true again.
     */
    private var checked = false
    override var value: FieldValue? = null
    override var listener: FieldListener? = null
    override var key: Parameter? = null
    private lateinit var valueImageView: ImageView
    /**
     * Property initializers run before the constructor body, so the binding already exists when
     * init() reads cbBoolean.
     */
    private val binding = InfoHelperCardBinding.inflate(LayoutInflater.from(context), this)

    constructor(context: Context) : super(context) {
        init()
    }

    override fun onInfoClick() {
        key?.let { key ->
            listener?.infoClicked(key)
        }
    }

    override fun reset() {
        binding.footer.visibility = INVISIBLE
    }

    override fun showWarning(warning: String) {
        binding.footer.text = warning
        binding.footer.visibility = VISIBLE
    }

    fun init() {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        valueImageView = binding.cbBoolean
        valueImageView.setOnClickListener {
            // With no key, a tap does nothing.
            key?.let {
                val newValue = !checked
                value = FieldValue.BooleanValue(newValue)
                listener?.valueChanged(it, value)
            }
        }
    }

    override fun bind() {
        binding.title.text = key?.label
        binding.subtitle.visibility = if (key?.subtitleVisible == true) VISIBLE else GONE
        if (key != null) {
            // A null or non-boolean value is drawn as unchecked.
            checked = (value as? FieldValue.BooleanValue)?.value ?: false
            val iconResId = if (checked) ColorResources.checkboxChecked else ColorResources.checkboxUnchecked
            valueImageView.background = ContextCompat.getDrawable(context, iconResId)
        }
        // The helper text comes from one fixed translation code, so every boolean row shows the
        // same text.
        val title = TranslationRepository.translate(
            textProvider = AppRegistry.instance.repos.translations,
            key = FieldCode.Code28979.code
        )

        binding.infoHelperComponent.bind(InfoText(text = title))
        binding.infoHelperComponent.setListener(this)
        // The helper is shown only when the key has a helper and the HelperIcon feature flag is
        // enabled.
        binding.infoHelperComponent.visibility =
            if (key?.helper != null && AppRegistry.instance.features.isEnabled(FeatureFlag.HelperIcon)) VISIBLE else GONE
    }

    override fun setEnabled(enabled: Boolean) {
        // Only the checkbox image is disabled; the title and helper keep their own state.
        valueImageView.isEnabled = enabled
    }
}
