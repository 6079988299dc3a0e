/*
 * Binds one consent-preferences row, either a purpose or a category, to a title, an optional icon,
 * a tristate switch and an essential label. Switch changes go through applyState, which records
 * the state per position and notifies the given listener. Row clicks go through onItemClick, which
 * selects the item in the model and calls back through callbacks. bind must run on every reuse,
 * because it resets both visibility states and replaces both handlers.
 */
package consent.purpose.viewholder

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import consent.purposes.BrandRepository
import consent.purposes.PreferencesViewModel
import io.didomi.sdk.R
import io.didomi.sdk.n1_2
import io.didomi.sdk.adapters.a_2
import io.didomi.sdk.switchlibrary.RMTristateSwitch

class PurposeItemViewHolder(itemView: View, private val callbacks: n1_2.a_2) : RecyclerView.ViewHolder(itemView) {
    private val detailButton: ImageView = itemView.findViewById(R.id.purpose_item_detail_button)
    private val titleView: TextView = itemView.findViewById(R.id.purpose_item_title)
    private val iconView: ImageView = itemView.findViewById(R.id.purpose_icon)
    private val switchView: RMTristateSwitch = itemView.findViewById(R.id.purpose_item_switch)
    private val essentialText: TextView = itemView.findViewById(R.id.purpose_item_essential_text)

    companion object {
        private fun applyState(states: SparseIntArray, position: Int, listener: BrandRepository?, recyclerItem: a_2.b_2,
                               model: PreferencesViewModel, rmts: RMTristateSwitch, state: Int) {
            // The state is stored by adapter position before the listener check, so it is kept
            // even when no listener is given.
            states.put(position, state)
            if (listener != null) {
                when (recyclerItem.e()) {
                    a_2.c_2.Purpose -> model.findPurposeById(recyclerItem.b())?.let {
                        model.setSelectedPurpose(it)
                        listener.onPurposeStateChanged(it, state)
                    }
                    a_2.c_2.Category -> {
                        // Both lookups use the same id from b(). The listener is told only if
                        // findCategoryById finds a category.
                        model.findPurposeById(recyclerItem.b())?.apply { model.setSelectedPurpose(this) }
                        model.findCategoryById(recyclerItem.b())?.apply { listener.onCategoryStateChanged(this, state) }
                    }
                    else -> { /* Do nothing */ }
                }
            }
        }

        private fun onItemClick(recyclerItem: a_2.b_2, model: PreferencesViewModel, holder: PurposeItemViewHolder, view: View) {
            // If we have a purpose, select it
            if (recyclerItem.e() == a_2.c_2.Purpose) {
                // An unknown id ends the click silently, with no selection and no callback.
                val purpose = model.findPurposeById(recyclerItem.b()) ?: return
                model.setSelectedPurpose(purpose)
                model.selectPurpose(purpose)
                holder.callbacks.b()
            } else {
                // Do the same if we select a category
                val category = model.findCategoryById(recyclerItem.b()) ?: return
                model.setSelectedCategory(category)
                model.selectCategory(category)
                holder.callbacks.a()
            }
        }
    }

    fun bind(position: Int, recyclerItem: a_2.b_2, states: SparseIntArray, overrideLegitimateInterestMode: BrandRepository?,  showIcon: Boolean,  model : PreferencesViewModel) {
       titleView.text = recyclerItem.d()
        detailButton.setColorFilter(model.getCheckboxColor())
        switchView.p()
        switchView.state = recyclerItem.c()
        // The lambda passed to l forwards its two arguments to applyState. The position and
        // recyclerItem it uses are the ones captured at this bind.
        switchView.l { rmts, i ->
            applyState(states, position, overrideLegitimateInterestMode, recyclerItem, model, rmts, i)
        }

        val iconResourceId: Int = model.resolveResourceId(recyclerItem.a())

        // A hidden icon is GONE and gives up its space. A resolved id of 0 makes the icon
        // INVISIBLE, so it keeps its space.
        if (!showIcon) {
            iconView.visibility = View.GONE
        } else if (iconResourceId == 0) {
            iconView.visibility = View.INVISIBLE
        } else {
            iconView.setImageResource(iconResourceId)
            iconView.visibility = View.VISIBLE
        }

        if (recyclerItem.f()) {
            // Essential items show a label instead of the switch
            switchView.visibility = View.INVISIBLE
            essentialText.visibility = View.VISIBLE
            essentialText.text = model.getEssentialPurposeLabel()
        } else {
            // Both branches set both views, because a recycled holder may still show the other
            // state.
            essentialText.visibility = View.INVISIBLE
            switchView.visibility = View.VISIBLE
        }

        // Replaces any click listener left from a previous bind.
        itemView.setOnClickListener {
            onItemClick(recyclerItem, model, this, it)
        }
    }

}
