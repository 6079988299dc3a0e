/*
 * Shows a form parameter as plain text. render copies the key's title into the title view and
 * shows or hides the first text according to the key's visibility flag. render does not read the
 * value or the listener, and both warning methods leave the view unchanged.
 */
package app.ui.form

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.bindings.TwoTextBinding2
import app.parameter.FieldValue
import app.parameter.Parameter

class ReadOnlyFieldView(context: Context) : ConstraintLayout(context), FormField {

    override var listener: FieldListener? = null
    override var key: Parameter? = null
    /**
     * Assigned in setupViews, which init calls. binding is declared above init, so its layout is
     * already inflated by then.
     */
    private lateinit var title: TextView
    private var binding: TwoTextBinding2? = TwoTextBinding2.inflate(LayoutInflater.from(context), this)

    init {
        setupViews()
    }

    private fun getBinding(): TwoTextBinding2 = binding!!

    fun setupViews() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        title = getBinding().tvStringTitle
    }

    override var value: FieldValue? = null

    override fun render() {
        // A null key or title passes null to setText, which shows an empty title.
        title.text = this.key?.title
        val isVisible = this.key?.isVisible == true
        getBinding().firstText.visibility = if (isVisible) VISIBLE else GONE
    }

    override fun clearWarning() {}

    override fun showWarning(warning: String) {}

}
