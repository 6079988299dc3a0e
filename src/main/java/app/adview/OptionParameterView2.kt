/*
 * The options screen sets the key, value and listener through OptionControl and then calls reset
 * to draw them. The setters only store their values, so nothing on screen changes until reset
 * runs. A tap reports only the key through onOptionCleared and never the stored value.
 */
package app.adview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.option.OptionChangeListener
import app.option.OptionControl
import app.option.OptionProperty
import app.option.OptionValue
import app.support2.weak
import com.mbdiffusion.truckscorner.R

/**
 * Option parameter whose value is a list of chosen items (a multiple-selection list): shows the
 * parameter's name and the labels chosen so far. A tap hands the parameter back to the listener as
 * cleared, and the options screen opens the picker for it again.
 */
class OptionParameterView2(context: Context) : LinearLayout(context), OptionControl {
    private var key: OptionProperty? = null
    private var value: OptionValue? = null
    private var optionListener by weak<OptionChangeListener>()

    private val titleText = TextView(context)
    private val valuesText = TextView(context)

    init {
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        valuesText.setTextColor(context.getColor(R.color.colorPrimary))
        addView(titleText)
        addView(valuesText)
        // A tap does nothing while no key is set.
        setOnClickListener { key?.let { optionListener?.onOptionCleared(it) } }
    }

    override fun getKey(): OptionProperty? = key
    override fun setKey(key: OptionProperty?) { this.key = key }
    override fun setValue(value: OptionValue?) { this.value = value }
    override fun setListener(listener: OptionChangeListener?) { optionListener = listener }

    /** Shows the name (with an asterisk when the parameter must be filled) and the chosen labels. */
    override fun reset() {
        val name = key?.key
        // The asterisk depends on isHidden; for example, a key named Brand with isHidden true
        // shows "Brand *".
        titleText.text = if (key?.isHidden == true) "$name *" else name
        // A null key, or a key whose name is null, hides the title.
        titleText.visibility = if (name == null) View.GONE else View.VISIBLE
        // Any value other than ListValue gives no labels, and items without a label are skipped.
        // For example, labels A and B show "A, B", and an empty result hides the line.
        val labels = (value as? OptionValue.ListValue)?.values?.mapNotNull { it.label }.orEmpty()
        valuesText.text = labels.joinToString(", ")
        valuesText.visibility = if (labels.isEmpty()) View.GONE else View.VISIBLE
    }
}
