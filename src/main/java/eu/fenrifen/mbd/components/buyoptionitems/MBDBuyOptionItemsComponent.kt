/*
 * Renders the purchase choices of a multi-select filter as rows, reusing the layout's child views
 * from one call to the next. bind2 works in one of two modes: when the option's first property has
 * values, each row shows one value and rows are split by dividers; otherwise each row shows an
 * option item with discount, price and struck-out old price, and rows are split by margins.
 * Missing rows are inflated, surplus rows are hidden and lose their click listener, and each
 * checkbox shows whether the row's composite id is among the filter's selected ids. Taps reach
 * onSelect only when the filter is a flag.
 */
package eu.fenrifen.mbd.components.buyoptionitems

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.binding.BuyOptionItemBinding
import com.mbdiffusion.truckscorner.R
import ui.helpers.DimensionUtils
import app.posting.ui.OptionSelection
import app.classifieds.state.FilterDescriptor

class MBDBuyOptionItemsComponent : LinearLayoutCompat {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    fun bind2(model: FilterDescriptor.MultiSelectFilter, onSelect: (OptionSelection) -> Unit) {
        // Only the first property is used; a null or empty list leaves property null, which
        // selects item mode.
        val property = model.option.properties?.takeIf { it.isNotEmpty() }?.get(0)
        val propertyValues = property?.values
        val hasPropertyValues = propertyValues != null
        val items = model.option.items
        val item = items?.firstOrNull()
        // When items is null nothing below runs, so rows from an earlier call keep their content.
        items?.let {
            // Set the container background only if there are property values and at least one item
            if (hasPropertyValues && item != null) this.setBackgroundResource(R.drawable.buy_options_background) else this.background = null
            // Get the number of children to show
            val numberOfChildren =
                if (hasPropertyValues) {
                    propertyValues?.size ?: 0
                } else {
                    it.size
                }
            // If more children needed, inflate additional views
            if (numberOfChildren > childCount) {
                // For example, with 2 existing children and 5 needed, 3 rows are added; the
                // strike-through set here is not cleared again when a row is rebound.
                for (i in 0 until (numberOfChildren - childCount)) {
                    val binding = BuyOptionItemBinding.inflate(
                        LayoutInflater.from(context), this, true
                    )
                    binding.oldPriceText.paintFlags = binding.oldPriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }
            }
            // Update existing and new children, hiding the ones not needed
            for (index in 0 until childCount) {
                // Every child is bound as a BuyOptionItemBinding row, so the layout must hold only
                // rows inflated here.
                val itemBinding = BuyOptionItemBinding.bind(this.getChildAt(index))
                itemBinding.root.visibility = if (index < numberOfChildren) VISIBLE else GONE
                if (itemBinding.root.isVisible) {
                    val isSelected: Boolean
                    if (hasPropertyValues && propertyValues != null) {
                        // In this mode numberOfChildren equals propertyValues.size and index is
                        // below it, so the lookup stays in range.
                        val value = propertyValues[index]
                        itemBinding.text.text = value.title
                        itemBinding.discountText.visibility = GONE
                        itemBinding.priceText.visibility = GONE
                        itemBinding.oldPriceText.visibility = GONE
                        itemBinding.root.setOnClickListener {
                            // Property-value rows select through the first item, so a click does
                            // nothing when items is empty.
                            if (model.isFlag() && item != null) {
                                onSelect(OptionSelection.OptionValueSelected(item, property, value))
                            }
                        }
                        val propertyValueValue = value.value ?: ""
                        // The id joins option id and value with a dash: option 7 with value a
                        // looks for 7-a, and a null value looks for 7-.
                        isSelected = model.selectedIds.contains("${model.option.id}-$propertyValueValue")
                    } else {
                        val item = it[index]
                        itemBinding.text.text = item.title
                        itemBinding.discountText.text = item.discount
                        itemBinding.discountText.visibility = if (item.discount.isNullOrBlank()) GONE else VISIBLE
                        itemBinding.priceText.text = item.cost
                        itemBinding.priceText.visibility = if (item.cost.isNullOrBlank()) GONE else VISIBLE
                        itemBinding.oldPriceText.text = item.oldPrice
                        itemBinding.oldPriceText.visibility = if (item.oldPrice.isNullOrBlank()) GONE else VISIBLE
                        itemBinding.root.setOnClickListener {
                            if (model.isFlag()) {
                                onSelect(OptionSelection.OptionItemSelected(item))
                            }
                        }
                        isSelected = model.selectedIds.contains("${model.option.id}-${item.id}")
                    }
                    // Items without property values are spaced apart, except the last one
                    val bottomMargin = if (!hasPropertyValues && index < numberOfChildren - 1) DimensionUtils.dpToPx(context, 15) else 0
                    (itemBinding.root.layoutParams as LinearLayout.LayoutParams).setMargins(0, 0, 0, bottomMargin)
                    // With three rows, indices 0 and 1 get a divider and the last row does not.
                    itemBinding.bottomDivider.visibility = if (hasPropertyValues && index < numberOfChildren - 1) View.VISIBLE else View.GONE
                    // In property mode discount and old price are hidden, so the price always
                    // takes the base color there.
                    itemBinding.priceText.setTextColor(ContextCompat.getColor(context, if (itemBinding.discountText.isVisible || itemBinding.oldPriceText.isVisible) R.color.colorPrimary else R.color.mbd_base))
                    if (hasPropertyValues) itemBinding.root.background = null else itemBinding.root.setBackgroundResource(R.drawable.buy_options_background)
                    itemBinding.checkbox.setImageResource(if (isSelected) R.drawable.ic_insertion_options_marked else R.drawable.ic_insertion_options_unmarked)
                } else {
                    itemBinding.root.setOnClickListener(null)
                }
            }
        }
    }
}
