/*
 * Each call to build reads the two string attributes of the MBDTextInputComponent styleable into a
 * new InputFieldUiModel.
 */
package inputmodel

import android.content.Context
import android.util.AttributeSet
import com.mbdiffusion.truckscorner.R

/** Reads a text input's error and helper texts from its layout attributes; unset ones are null. */
class InputFieldUiModelBuilder(private val context: Context, private val attrs: AttributeSet?) {

    fun build(): InputFieldUiModel {
        val array = context.obtainStyledAttributes(attrs, R.styleable.MBDTextInputComponent)
        try {
            return InputFieldUiModel(
                errorText = array.getString(R.styleable.MBDTextInputComponent_mbdErrorText),
                helperText = array.getString(R.styleable.MBDTextInputComponent_mbdHelperText)
            )
        } finally {
            // The finally block recycles the TypedArray even when a read throws; the array must
            // not be used after that.
            array.recycle()
        }
    }
}
