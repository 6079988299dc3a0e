/*
 * Narrows ParameterFieldView for form rows: showWarning loses its default, so every row must write
 * one, and updateUi becomes bind followed by render.
 */
package app.ui.form

import app.parameter.FieldValue
import app.parameter.Parameter

/**
 * A row of a form: the parameter it edits ([key]), the value it holds and the listener it reports
 * to. A row shows a warning (the presenter's error) under itself; the other calls have empty defaults.
 */
interface FormField : ParameterFieldView {
    override var listener: FieldListener?
    override var key: Parameter?
    override var value: FieldValue?

    override fun showWarning(warning: String)

    /**
     * A View subclass already satisfies this through View.setEnabled.
     */
    override fun setEnabled(enabled: Boolean)

    override fun clearWarning() {}

    /** The presenter's error (an empty required field) is this row's warning. */
    override fun showError(warning: String) = showWarning(warning)

    override fun clearError() = clearWarning()

    /** The presenter's updateView draws the row: rows name that drawing bind or render. */
    override fun updateUi() {
        // The order is bind, then render; a row that overrides both gets both on every update.
        bind()
        render()
    }

    fun bind() {}

    fun render() {}

    fun reset() {}

    fun onResetClicked() {}
}
