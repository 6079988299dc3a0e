/*
 * Shows account wrappers as tappable rows whose description fills the name label. Selection lives
 * in two fields: the position, which survives recycling and decides the background on every bind,
 * and the holder, which lets a tap restyle the old row without a rebind. onBindViewHolder keeps
 * the holder in step with the position, and onItemClick reads both to choose between select,
 * deselect and move.
 */
package app.accounts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ContactItemBinding
import app.support2.weak
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.ModelAccountWrapper
import eu.fenrifen.mbd.frontend.controllers.login.listeners.MultiAccountAdapterListener
import ui.helpers.dpToPx

/**
 * Keeps at most one highlighted row, tracked by position and its bound holder, and reports each
 * selection change to the listener.
 */
class ContactAdapter(private val contacts: List<ModelAccountWrapper>, listener: MultiAccountAdapterListener) : RecyclerView.Adapter<AccountViewHolder>() {

    private var listener: MultiAccountAdapterListener? by weak()
    /**
     * The holder currently showing the selected position; cleared on bind when recycled for
     * another contact.
     */
    private var selectedHolder: AccountViewHolder? = null
    private var selectedPosition: Int? = null

    init {
        this.listener = listener
    }

    override fun getItemCount(): Int = contacts.count()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val binding = ContactItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = AccountViewHolder(binding)

        // Margins are 16dp left and right and 8dp top and bottom, converted through dpToPx; they
        // are set only when the inflated root's layout params support margins.
        val horizontalMargin = dpToPx(parent.context, 16f).toInt()
        val verticalMargin = dpToPx(parent.context, 8f).toInt()
        (holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)

        return holder
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        val contact = contacts[position]
        holder.nameView.text = contact.account?.description
        val selected = position == selectedPosition
        holder.itemView.background = ContextCompat.getDrawable(holder.itemView.context, if (selected) R.drawable.address_item_background_selected else R.drawable.address_item_background)
        // A holder recycled for another position must give up the selected-holder role, or a tap
        // on its new row would be read as a deselect.
        if (selected) selectedHolder = holder else if (selectedHolder == holder) selectedHolder = null
        holder.itemView.setOnClickListener {
            onItemClick(contact, position, holder, it)
        }
    }

    // Tapping the selected item again clears the selection; tapping another one moves it.
    private fun onItemClick(contact: ModelAccountWrapper, position: Int, holder: AccountViewHolder, it: View) {
        // Also taken when the selected row has scrolled off and its holder was reused: select 2,
        // scroll until that holder rebinds as 14, tap 14; row 14 is reported and highlighted, and
        // row 2 later rebinds unselected because selectedPosition is now 14.
        if (selectedHolder == null) {
            listener?.onAccountSelected(contact, position)
        } else if (selectedHolder == holder) {
            holder.itemView.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.address_item_background)
            listener?.onAccountSelected(null, null)
            selectedHolder = null
            selectedPosition = null
            return
        } else {
            selectedHolder?.itemView?.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.address_item_background)
            listener?.onAccountSelected(contact, position)
        }
        holder.itemView.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.address_item_background_selected)
        selectedHolder = holder
        selectedPosition = position
    }
}
