/*
 * Reads the infoText styled attribute once at construction and returns it wrapped in InfoText.
 */
package app.info

import android.content.Context
import android.util.AttributeSet
import com.mbdiffusion.truckscorner.R.styleable as InfoHelperAttrs

class InfoHelper(context: Context, attrs: AttributeSet?) {
    private val infoText: String = run {
        var message = ""
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, InfoHelperAttrs.MBDInfoHelperComponent)
            // A null attrs or an unset attribute both give an empty string.
            message = typedArray.getString(InfoHelperAttrs.MBDInfoHelperComponent_infoText) ?: ""
            typedArray.recycle()
        }
        message
    }

    fun getInfo(): InfoText = InfoText(infoText)
}
