/*
 * Reads the edit-text component's styled XML attributes once, at construction, and exposes them
 * only through toModel, which builds an EditTextModel. With no attribute set, the fields stay
 * unset: no title or text, not required, SingleLine type.
 */
package app.edittext

import android.content.Context
import android.util.AttributeSet
import eu.fenrifen.mbd.components.edittext.EditTextType
import com.mbdiffusion.truckscorner.R.styleable as Styleable

class EditTextAttributes(context: Context, attrs: AttributeSet?) {
  private val title: String?
  private val required: Boolean
  private val text: String?
  private val type: EditTextType

  init {
    if (attrs == null) {
      title = null
      required = false
      text = null
      type = EditTextType.SingleLine
    } else {
      with(context.obtainStyledAttributes(attrs, Styleable.MBDEditTextComponent)) {
        title = getString(2)
        required = getBoolean(0, false)
        // Text reads its own index, separate from the title.
        text = getString(1)
        type =
          if (hasValue(3)) {
            // Negative values are treated as no type set
            getInt(3, -1).takeIf { it >= 0 }?.let { EditTextType.fromValue(it) } ?: EditTextType.SingleLine
          } else {
            EditTextType.SingleLine
          }
        // Recycling hands the TypedArray back to the framework, so it must come after every read
        // above; a recycled array cannot be read.
        recycle()
      }
    }
  }

  /**
   * A null title or text becomes an empty string, so the model never holds null for either.
   */
  fun toModel() = EditTextModel(
    title = title.orEmpty(),
    required = required,
    text = text.orEmpty(),
    type = type,
  )
}
