/*
 * A RecyclerView adapter that lists contacts by first name followed by the upper-cased last name.
 * When selectionMode is false, each row shows a check image whose tag ("Toggle" or "Untoggle")
 * records its state: the tag is seeded from selectedContacts and flipped by taps, and each flip is
 * reported to the listener. When selectionMode is true, the row shows a phone icon instead, and a
 * tap reports the contact with an empty string. The adapter never changes the contact or selection
 * lists itself.
 */
package app.ui.contacts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.DestinationItemBinding
import app.support2.Delegates
import app.usermodel.UserModelListener as DestinationAdapterListener
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.ModelUserWrapper

class DestinationAdapter(contacts: List<ModelUserWrapper>, context: Context,
                         listener: DestinationAdapterListener, selectionMode: Boolean,
                         selectedContacts: ArrayList<ModelUserWrapper>
) : RecyclerView.Adapter<DestinationAdapter.DestinationViewHolder>() {

    private var mContacts: List<ModelUserWrapper> = contacts
    private var mContext: Context = context
    /**
     * Note the polarity: false is the mode that shows checkboxes, and true shows the phone icon.
     */
    private val isSelectionModel = selectionMode
    private val mSelectedContacts: ArrayList<ModelUserWrapper> = selectedContacts

    /**
     * A delegated property cannot take an initializer, so the constructor's listener is assigned
     * in init.
     */
    private var listener: DestinationAdapterListener? by Delegates.weak()

    init {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DestinationViewHolder {
        val binding = DestinationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DestinationViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DestinationViewHolder, position: Int) {
        val wrapper = mContacts[position]
        val contact = wrapper.user
        // Example: firstName "a" and lastName "b" give "a B"; a null lastName leaves "a " with a
        // trailing space.
        holder.nameView.text = contact.firstName + " " + (contact.lastName?.uppercase(java.util.Locale.getDefault()) ?: "")

        // The tag and background are reset first because recycled holders keep the previous row's
        // state.
        if (!isSelectionModel) {
            holder.checkView.visibility = View.VISIBLE
            holder.phoneView.visibility = View.GONE
            holder.checkView.tag = "Untoggle"
            // reset a recycled view before marking the selected contacts
            holder.checkView.background =
                ContextCompat.getDrawable(mContext, R.drawable.checkbox_unchecked)
            // Matching compares users, not wrappers, and a duplicate match just sets the same
            // state again.
            for (selected in mSelectedContacts) {
                if (selected.user == contact) {
                    holder.checkView.tag = "Toggle"
                    holder.checkView.background =
                        ContextCompat.getDrawable(mContext, R.drawable.green_check)
                }
            }
            // The toggle reads the view's tag, not mSelectedContacts. A later rebind redraws from
            // that list, so the listener's updates decide what persists.
            holder.itemView.setOnClickListener {
                if (holder.checkView.tag != "Toggle") {
                    holder.checkView.background =
                        ContextCompat.getDrawable(mContext, R.drawable.green_check)
                    listener?.onUserUpdated(wrapper, "Toggle")
                    holder.checkView.tag = "Toggle"
                } else {
                    holder.checkView.background =
                        ContextCompat.getDrawable(mContext, R.drawable.checkbox_unchecked)
                    listener?.onUserUpdated(wrapper, "Untoggle")
                    holder.checkView.tag = "Untoggle"
                }
            }
        } else {
            holder.checkView.visibility = View.GONE
            holder.phoneView.visibility = View.VISIBLE
            // In this mode there is no toggle state, so the action string is empty.
            holder.itemView.setOnClickListener { listener?.onUserUpdated(wrapper, "") }
        }
    }


    override fun getItemCount(): Int {
        return mContacts.size
    }

    inner class DestinationViewHolder(itemBinding: DestinationItemBinding): RecyclerView.ViewHolder(itemBinding.root) {
        val nameView: TextView = itemBinding.tvDestinationName
        val checkView: ImageView = itemBinding.ivDestinationCheck
        val phoneView: ImageView = itemBinding.phoneIcon
    }


}
