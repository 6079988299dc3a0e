/*
 * Renders one credit option row; touches anywhere on the row drive its radio button, whose check
 * changes call the callback given to bind.
 */
package creditpack

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemCreditPackBinding

@SuppressLint("ClickableViewAccessibility")
class CreditOptionViewHolder(
    private val binding: ItemCreditPackBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // Returning true consumes every touch, so the row's click comes only from performClick on
        // release.
        binding.root.setOnTouchListener { view, event ->
            // Forward the touch to the radio button so its feedback is displayed
            binding.radioButton.dispatchTouchEvent( event)
            if (event.action == MotionEvent.ACTION_UP) {
                view.performClick()
            }
            true
        }
    }
    fun bind(item: CreditPackListItem, onClick: () -> Unit) {
        binding.titleText.text = item.creditOption.label
        // Detach first so setting isChecked on a recycled row cannot fire an earlier item's
        // onClick.
        binding.radioButton.setOnCheckedChangeListener(null)
        binding.radioButton.isChecked = item.isSelected
        binding.radioButton.setOnCheckedChangeListener { _: CompoundButton, _: Boolean ->
            onClick()
        }
    }
}
