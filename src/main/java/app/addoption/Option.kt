/*
 * Holds an option's text and button style, and is Parcelable so Android can pass it between
 * components.
 */
package app.addoption

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import buttons.ButtonStyle

@Parcelize
class Option(
    val text: String?,
    val styleAttributes: @RawValue ButtonStyle?,
) : Parcelable {

    companion object {
        /**
         * Both fields are null, so the option has no text and no style.
         */
        fun empty(): Option = Option(null, null)
    }

}
