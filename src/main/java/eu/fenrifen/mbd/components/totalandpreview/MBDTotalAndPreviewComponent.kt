/*
 * A white constraint layout that inflates a price label and a button into itself. bindUiModel
 * copies the model's price and button labels onto them, and construction binds the empty model
 * first so both labels start filled. The binding is public and getPreviewButton hands out the
 * button, so click handling is attached by the caller.
 */
package eu.fenrifen.mbd.components.totalandpreview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.ComponentTotalAndPreviewBinding
import app.totalandpreview.MBDTotalAndPreviewComponentUIModel as TotalAndPreviewUiModel
import com.mbdiffusion.truckscorner.R

class MBDTotalAndPreviewComponent(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    val binding: ComponentTotalAndPreviewBinding =
        ComponentTotalAndPreviewBinding.inflate(LayoutInflater.from(context), this)

    init {
        setup(TotalAndPreviewUiModel.empty())
    }

    private fun setup(uiModel: TotalAndPreviewUiModel) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        bindUiModel(uiModel)
    }

    fun bindUiModel(uiModel: TotalAndPreviewUiModel) {
        // Only the two labels are set. Any click listener on the button is left untouched, so
        // rebinding keeps the caller's handler.
        binding.let {
            it.textView.text = uiModel.priceLabel
            it.button.text = uiModel.buttonLabel
        }
    }

    fun getPreviewButton(): Button = binding.button
}
