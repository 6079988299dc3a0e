/*
 * Only the four abstract calls do real work. Every on... default drops a null key, then forwards
 * to setValue, showHelp or openSelection, so an implementation needs to write only those four.
 */
package app.ui.form

import androidx.fragment.app.FragmentManager
import app.parameter.FieldValue
import app.parameter.Parameter

/**
 * Told what a form row does: a value set or cleared ([setValue]), help asked for ([showHelp]) or a
 * selection list wanted ([openSelection]). The on... calls are the names the rows report under;
 * each goes to one of those. A row without a key reports nothing.
 */
interface FieldListener {
    fun setValue(parameter: Parameter, value: FieldValue?)

    fun showHelp(parameter: Parameter)

    fun openSelection(parameter: Parameter, useAutoCompleteView: Boolean)

    fun getFragmentManager(): FragmentManager?

    fun onValueChanged(key: Parameter?, value: FieldValue?) {
        key?.let { setValue(it, value) }
    }

    fun onFieldChanged(key: Parameter?, value: FieldValue?) = onValueChanged(key, value)

    /**
     * A reset reports a null value, so the listener sees it as a cleared field.
     */
    fun onReset(key: Parameter?) = onValueChanged(key, null)

    /** A yes/no row's answer, stored as a boolean value. */
    fun onAnswer(key: Parameter?, answer: Boolean = false) =
        onValueChanged(key, FieldValue.BooleanValue(answer))

    fun onInfoClicked(key: Parameter?) {
        key?.let { showHelp(it) }
    }

    /**
     * onHelperClicked, onHelperRequested and infoClicked all end in onInfoClicked.
     */
    fun onHelperClicked(key: Parameter?) = onInfoClicked(key)

    fun onHelperRequested(key: Parameter?) = onInfoClicked(key)

    fun infoClicked(key: Parameter?) = onInfoClicked(key)

    fun valueChanged(key: Parameter?, value: FieldValue?) = onValueChanged(key, value)

    fun onSelectionRequested(key: Parameter?) {
        // Always asks for the plain selection list, because useAutoCompleteView is passed as
        // false.
        key?.let { openSelection(it, false) }
    }
}

/** The fragment manager a row opens its pickers in, under the property name the rows read. */
val FieldListener.fragmentManager: FragmentManager? get() = getFragmentManager()
