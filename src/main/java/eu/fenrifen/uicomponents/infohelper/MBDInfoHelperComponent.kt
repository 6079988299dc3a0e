/*
 * Shows an InfoText in an inflated text-only layout and forwards taps on it to a listener's
 * onHelperClick. At construction it binds the InfoText that InfoHelper builds from the context and
 * XML attributes. Later texts come through the info property or showInfo.
 */
package eu.fenrifen.uicomponents.infohelper

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.bindings.TextOnlyBinding
import app.info.InfoHelper
import app.info.InfoText
import app.info.HelperComponent as MBDInfoHelperComponentListener
import app.support2.Delegates
import app.ui3.highlightOnClick

class MBDInfoHelperComponent(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    val binding: TextOnlyBinding = TextOnlyBinding.inflate(LayoutInflater.from(this.context), this)

    var listener: MBDInfoHelperComponentListener? by Delegates.weak()

    init {
        setup(InfoHelper(context, attrs).getInfo())
    }

    /**
     * The info text last given by a row; setting it shows it.
     */
    var info: InfoText? = null
        set(value) {
            // A null value is stored but leaves the shown text unchanged; info also stays null
            // after the constructor's own binding.
            field = value
            value?.let { bind(it) }
        }

    // The rows' call forms of the two setters.
    @JvmName("showInfo")
    fun setInfo(info: InfoText) {
        this.info = info
    }

    /**
     * Renamed on the JVM because the listener property's own setter already has the name
     * setListener with this signature; setInfo above needs showInfo for the same reason.
     */
    @JvmName("attachListener")
    fun setListener(listener: MBDInfoHelperComponentListener?) {
        this.listener = listener
    }

    private fun setup(model: InfoText) {
        bind(model)
    }

    fun bind(model: InfoText) {
        binding.text.text = model.text
        // The listener is read at tap time, so setting it after binding still takes effect.
        binding.root.setOnClickListener {
            listener?.onHelperClick()
        }
        binding.root.highlightOnClick()
    }
}
