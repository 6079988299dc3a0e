/*
 * A constraint layout that lists numbered transport-service items above a request-quotation button
 * and forwards that button's clicks to listener. bindUiModel rebuilds the whole list on each call
 * and shows the button only when there are items. Construction sets the background and then binds
 * ButtonModel.createDefault(), so a default model is displayed before any real data arrives.
 */
package eu.fenrifen.mbd.components.transportservice

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ComponentTransportServiceBinding
import app.support2.weak
import classified.view.ButtonModel
import classified.view.MBDTransportServiceComponentListener
import classified.view.PositionModel
import classified.view.PositionTextView
import com.mbdiffusion.truckscorner.R

class MBDTransportServiceComponent(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    var listener: MBDTransportServiceComponentListener? by weak()
    private val binding: ComponentTransportServiceBinding =
        ComponentTransportServiceBinding.inflate(LayoutInflater.from(context), this)

    init {
        setup(ButtonModel.createDefault())
    }

    /**
     * The view argument is unused. Nothing happens when listener is null.
     */
    private fun onRequestQuotation(view: View) {
        listener?.onRequestQuotation()
    }

    private fun setButtonText(value: String) {
        binding.requestQuotationButton.text = value
    }

    fun getButtonText(): String = binding.requestQuotationButton.text.toString()

    private fun setup(uiModel: ButtonModel) {
        setBackgroundResource(R.drawable.selector_coordonnees_adapters)
        bindUiModel(uiModel)
    }

    fun bindUiModel(uiModel: ButtonModel) {
        // Old rows are cleared first so that repeated binds replace the list instead of stacking
        // items.
        binding.transportServiceLayout.removeAllViews()
        // With no items the button is hidden and its text keeps whatever value it had before.
        if (uiModel.items.isEmpty()) {
            binding.requestQuotationButton.visibility = GONE
        } else {
            binding.requestQuotationButton.visibility = VISIBLE
            binding.let {
                setButtonText(uiModel.buttonText)
                uiModel.items.forEachIndexed { index, value ->
                    val positionTextView = PositionTextView(context)
                    // Positions are 1-based: items [a, b] become rows numbered 1 and 2.
                    val positionModel = PositionModel(index + 1, value)
                    positionTextView.bindModel(positionModel)
                    binding.transportServiceLayout.addView(positionTextView)
                }
            }
        }
        // This runs on every bind, including when the button is hidden, and replaces the previous
        // click listener.
        binding.requestQuotationButton.setOnClickListener { onRequestQuotation(it) }
    }
}
