/*
 * Shows a yes/no form question in an inflated InfoButtonBinding layout and reports taps to a
 * FieldListener. The owner sets key and value, then calls render, which fills the labels and
 * attaches the click handlers. Tapping the container sends onAnswer with true, and tapping the
 * action button sends onAnswer without a flag. Label texts come from the translation repository in
 * AppRegistry. The helper icon shows only when the key has a helper type and the HelperIcon
 * feature flag is on.
 */
package app.ui.form

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.bindings.InfoButtonBinding
import app.codes.FieldCode as TranslationCode
import app.info.HelperComponent
import app.info.InfoText
import app.parameter.FieldValue
import app.parameter.Parameter
import app.repos.AppRegistry
import app.features.FeatureFlag
import resources.ColorResources

class BooleanFieldView(context: Context) : ConstraintLayout(context), FormField, HelperComponent {
    /**
     * Inflated before init runs setupViews, so getBinding already has a layout when setupViews
     * first calls it.
     */
    private var binding: InfoButtonBinding? = InfoButtonBinding.inflate(LayoutInflater.from(context), this)
    override var listener: FieldListener? = null
    override var key: Parameter? = null
    override var value: FieldValue? = null

    init {
        setupViews()
    }

    private fun onYesClicked() {
        key?.let {
            listener?.onAnswer(it, true)
        }
    }

    private fun onNoClicked() {
        key?.let {
            // the answer flag is left to the listener's default
            listener?.onAnswer(it)
        }
    }


    /**
     * True only when value is non-null and reports content; a null or empty value leaves the
     * second label disabled in render.
     */
    private fun hasValidValue(): Boolean = value?.hasContent() == true

    /**
     * Throws if binding is null; nothing in this class clears it after construction.
     */
    private fun getBinding(): InfoButtonBinding = binding!!

    override fun onResetClicked() {
        key?.let {
            listener?.onReset(it)
        }
    }

    fun setupViews() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        AppRegistry.instance.let {
            getBinding().secondLabel.text = it.repos.translation.translate(TranslationCode.Code82868.code)
            getBinding().actionButton.text = it.repos.translation.translate(TranslationCode.Code73693.code)
        }
    }

    override fun render() {
        getBinding().firstLabel.visibility = if (key?.isVisible == true) View.VISIBLE else View.GONE
        getBinding().secondLabel.isEnabled = hasValidValue()
        getBinding().fourthLabel.text = value?.toString() ?: ""
        // With no key or no title, render stops here, so the title, the second label's visibility,
        // both click handlers and the helper icon stay as they were.
        val title = key?.title ?: return
        val sub = key?.subtitle
        val subtitle = if (sub != null) " ($sub)" else ""
        getBinding().thirdLabel.text = "$title $subtitle"
        getBinding().secondLabel.visibility = if (key == null || key!!.isSelectable) View.VISIBLE else View.GONE
        // Handlers are set again on each render, replacing earlier ones, so both taps do nothing
        // until a render gets past the title check.
        getBinding().container.setOnClickListener { onYesClicked() }
        getBinding().actionButton.setOnClickListener { onNoClicked() }
        AppRegistry.instance.run {
            getBinding().infoHelperComponent.setInfo(InfoText(repos.translation.translate(TranslationCode.Code28979.code)))
            getBinding().infoHelperComponent.setListener(this@BooleanFieldView)
            getBinding().infoHelperComponent.visibility =
                if (key?.helperType != null && features.isEnabled(FeatureFlag.HelperIcon))
                    View.VISIBLE
                else
                    View.GONE
        }
    }

    override fun clearWarning() {
        getBinding().fifthLabel.visibility = View.INVISIBLE
        getBinding().container.background = ContextCompat.getDrawable(context, ColorResources.normal)
    }

    override fun showWarning(warning: String) {
        getBinding().fifthLabel.text = warning
        getBinding().fifthLabel.visibility = View.VISIBLE
        getBinding().container.background = ContextCompat.getDrawable(context, ColorResources.error)
    }

    /**
     * Only the container and the action button change; super is not called, so this layout's own
     * enabled flag stays as it was.
     */
    override fun setEnabled(enabled: Boolean) {
        getBinding().container.isEnabled = enabled
        getBinding().actionButton.isEnabled = enabled
    }
}
