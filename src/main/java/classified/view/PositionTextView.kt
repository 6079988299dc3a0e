/*
 * Row view that shows a position number followed by a dot, next to a text, and inflates its layout
 * into itself.
 */
package classified.view

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ServiceStepRowBinding

class PositionTextView(context: Context) : ConstraintLayout(context) {
    private val binding = ServiceStepRowBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Until bindModel is called, the row shows "1." with empty text.
        setup(PositionModel.createDefault())
    }

    private fun setPosition(position: String) {
        binding.rowPosition.text = "$position."
    }

    private fun setText(text: String) {
        binding.rowText.text = text
    }

    private fun setup(uiModel: PositionModel) = bindModel(uiModel)

    fun bindModel(uiModel: PositionModel) {
        setPosition(uiModel.position.toString())
        setText(uiModel.text)
    }

    /**
     * Returns the text as displayed, dot included, so position 3 reads back as "3." rather than
     * "3".
     */
    fun getPosition(): String = binding.rowPosition.text.toString()

    fun getText(): String = binding.rowText.text.toString()
}
