package app.ui.form

import app.parameter.FieldValue
import app.parameter.Parameter

/**
 * A row of a form: the parameter it edits ([key]), the value it holds and the listener it reports
 * to. A row shows a warning under itself; the other calls have empty defaults.
 */
interface FormField : ParameterFieldView {
    override var listener: FieldListener?
    override var key: Parameter?
    override var value: FieldValue?

    override fun showWarning(warning: String)

    override fun setEnabled(enabled: Boolean)

    override fun clearWarning() {}

    override fun clearError() {}

    fun bind() {}

    fun render() {}

    fun reset() {}

    fun onResetClicked() {}
}
