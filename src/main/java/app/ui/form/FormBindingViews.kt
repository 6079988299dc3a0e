/*
 * Extension getters that give each binding's view the name the rows read it by; they compute
 * nothing and hold no state. RangeFieldView, for example, reads its min and max inputs through
 * them. The same name can point to different views in different bindings.
 */
package app.ui.form

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.bindings.DoubleEditInfoBinding
import app.bindings.EditImageInfoBinding
import app.bindings.EditInfoBinding
import app.bindings.EditTextInfoBinding
import app.bindings.InfoButtonBinding
import app.bindings.InfoHelperCardBinding
import app.bindings.InfoImageBinding
import app.bindings.InputFormBinding
import app.bindings.SingleTextBinding2
import app.bindings.TwoTextBinding2
import eu.fenrifen.uicomponents.infohelper.MBDInfoHelperComponent

// The names the form rows give the views of their layouts' bindings: each is the one view of the
// binding that the row reads under that name (the label a row does not otherwise use).

val InfoButtonBinding.infoHelperComponent: MBDInfoHelperComponent get() = infoHelper

val InfoHelperCardBinding.infoHelperComponent: MBDInfoHelperComponent get() = helper
/**
 * cbBoolean returns the card's icon, an ImageView, not a checkable view.
 */
val InfoHelperCardBinding.cbBoolean: ImageView get() = icon

val InfoImageBinding.infoHelperComponent: MBDInfoHelperComponent get() = infoHelper
/**
 * tvSelectableValue is fourthLabel on InfoImageBinding but plain label on InputFormBinding.
 */
val InfoImageBinding.tvSelectableValue: TextView get() = fourthLabel

val EditTextInfoBinding.infoHelperComponent: MBDInfoHelperComponent get() = infoHelper
val EditTextInfoBinding.etStringValue: EditText get() = inputText
val EditTextInfoBinding.tvStringTitle: TextView get() = thirdLabel

val EditInfoBinding.infoHelperComponent: MBDInfoHelperComponent get() = infoHelper
val EditInfoBinding.etStringValue: EditText get() = inputText

val InputFormBinding.infoHelperComponent: MBDInfoHelperComponent get() = helper
val InputFormBinding.etStringValue: EditText get() = input
val InputFormBinding.tvSelectableValue: TextView get() = label

val EditImageInfoBinding.infoHelperComponent: MBDInfoHelperComponent get() = infoHelper

val DoubleEditInfoBinding.infoHelperComponent: MBDInfoHelperComponent get() = infoHelper
/**
 * firstInput holds the lower bound and secondInput the upper bound, which is how RangeFieldView
 * reads them.
 */
val DoubleEditInfoBinding.etRangeMinValue: EditText get() = firstInput
val DoubleEditInfoBinding.etRangeMaxValue: EditText get() = secondInput

/**
 * tvStringTitle is secondText here but thirdLabel on EditTextInfoBinding.
 */
val TwoTextBinding2.tvStringTitle: TextView get() = secondText

val SingleTextBinding2.tvTitle: TextView get() = label
