/*
 * Holds one contact row's root view and exposes its name label for ContactAdapter to fill.
 */
package app.accounts

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ContactItemBinding

class AccountViewHolder(itemBinding: ContactItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
    val nameView: TextView = itemBinding.tvContactName
}
