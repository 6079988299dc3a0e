/*
 * A checkbox whose button drawable is replaced at construction with
 * ColorResources.radioButtonDrawable.
 */
package eu.fenrifen.uicomponents.radiobutton

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import resources.ColorResources

class MBDRadioButtonComponent(
    context: Context,
    attrs: AttributeSet?
) : AppCompatCheckBox(context, attrs) {

    init {
        applyButtonDrawable()
    }

    private fun applyButtonDrawable() {
        setButtonDrawable(ColorResources.radioButtonDrawable)
    }
}
