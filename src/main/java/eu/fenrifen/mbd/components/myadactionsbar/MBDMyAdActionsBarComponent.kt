/*
 * A selection bar that shows a count label, a cancel label and an inner actions bar, passing
 * cancel taps and chosen options up to listener. Its first config is built from the XML
 * attributes, and bindModel can replace it later. The inner bar reports to this component through
 * AdActionsBarListener, and onOptionSelected relays each option unchanged.
 */
package eu.fenrifen.mbd.components.myadactionsbar

import app.adactionsbar.AdActionsBarAttributes
import app.adactionsbar.AdActionsBarConfig
import app.adactionsbar.MyAdActionsBarListener
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.classifieds.state.FilterAction
import app.binding.MyAdActionsBarBinding
import app.filter2.AdActionsBarListener
import app.support2.weak

class MBDMyAdActionsBarComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs), AdActionsBarListener {

    var listener: MyAdActionsBarListener? by weak()

    private val binding = MyAdActionsBarBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Read from the inner actions bar on each access, so it reflects that bar's latest bind.
     */
    val optionsList: List<FilterAction> get() = binding.actionsBar.optionsList

    init {
        setup(AdActionsBarAttributes(context, attrs).build())
    }

    var selectionNumberText: String?
        get() = binding.selectionNumber.text?.toString()
        set(value) {
            binding.selectionNumber.text = value
        }

    var selectionCancelText: String?
        get() = binding.selectionCancel.text?.toString()
        set(value) {
            binding.selectionCancel.text = value
        }

    private fun setup(model: AdActionsBarConfig) {
        // A clickable view consumes touches, so taps on the bar's empty areas do not reach the
        // views behind it.
        setClickable(true)
        binding.selectionCancel.setOnClickListener { onCancelClicked(it) }
        binding.actionsBar.listener = this
        bindModel(model)
    }

    companion object {
        private fun MBDMyAdActionsBarComponent.onCancelClicked(v: View) {
            this.listener?.onCancel()
        }
    }

    fun bindModel(model: AdActionsBarConfig) {
        // The config's title fills the count label, and its subtitle fills the cancel label.
        selectionNumberText = model.title
        selectionCancelText = model.subtitle
        binding.actionsBar.bind(model.adActionsBarModel)
    }

    override fun onOptionSelected(option: FilterAction) {
        listener?.onOptionSelected(option)
    }
}
