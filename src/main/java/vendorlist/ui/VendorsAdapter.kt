/*
 * Feeds the vendor list RecyclerView: a header row, then a bulk action row only when the model has
 * consentable vendors, then one row per vendor. Positions map to view types 1, 2 and 3, which
 * onCreateViewHolder turns into the matching holder, and onBindViewHolder shifts vendor positions
 * by the header count. notifyVendorChanged refreshes the bulk row and sends the changed vendor as
 * a payload, which the payload overload uses to update only that row's switch.
 */
package vendorlist.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.consent.ui2.VendorListViewModel
import io.didomi.sdk.f2_2
import io.didomi.sdk.j2_2
import io.didomi.sdk.Vendor

class VendorsAdapter(
    context: Context,
    private val model: VendorListViewModel,
    private val listener: Listener
) :
    RecyclerView.Adapter<ListItemViewHolder>() {

    interface Listener {
        fun onUserInfoRequested()
        fun onVendorSelected()
        fun onVendorSwitched()
        fun onBulkStateApplied()
    }

    /**
     * Inflates the tag layout into a FrameLayout, lays it out and draws it into an ARGB_8888
     * bitmap once; the same bitmap is passed to every vendor holder.
     */
    private val iabTagViewBitmap by lazy {
        val group = FrameLayout(context)
        LayoutInflater.from(context).inflate(j2_2.z, group, true)
        group.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        group.layout(group.left, group.top, group.right, group.bottom)
        val tempBitmap = Bitmap.createBitmap(group.measuredWidth, group.measuredHeight, Bitmap.Config.ARGB_8888)
        val tempCanvas = Canvas(tempBitmap)
        group.draw(tempCanvas)
        return@lazy tempBitmap
    }

    private val marginBitmap by lazy {
        // Width comes from a dimension in pixels and height is one pixel; this bitmap is also
        // shared by all vendor holders.
        val width = context.resources.getDimensionPixelOffset(f2_2.b)
        val height = 1
        return@lazy Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    }

    // Header row, plus the bulk action row when there are consentable vendors
    private val headerCount by lazy {
        // Evaluated once, so it keeps the value from its first access.
        return@lazy if (model.hasConsentableVendors()) {2} else 1
    }

    init {
        // Stable ids let RecyclerView match rows across updates through getItemId.
        this.setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        val vendors = model.getVendors()
        return vendors.size + headerCount
    }

    override fun getItemId(position: Int): Long {
        return when {
            position == 0 -> 1L
            // The bulk row's id follows the hash code of the vendor list.
            position == 1 && model.hasConsentableVendors() -> model.getVendors().hashCode().toLong()
            else -> {
                val vendors = model.getVendors()
                // Example: with two header rows, position 5 gives vendor index 3; a position past
                // the list gives -1.
                val position2 = position - headerCount
                if (position2 >= vendors.size) {
                    -1L
                } else {
                    vendors[position2].hashCode().toLong()
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 1
            1 -> if (model.hasConsentableVendors()) {
                2
            } else {
                3
            }
            else -> 3
        }
    }

    override fun onBindViewHolder(holder: ListItemViewHolder, position: Int) {
        when (holder) {
            is VendorHeaderViewHolder -> {
                holder.bind()
            }
            is BulkActionViewHolder -> {
                holder.bind()
            }
            is VendorViewHolder -> {
                holder.bind(position - headerCount)
            }
        }
    }

    override fun onBindViewHolder(holder: ListItemViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is checked; every other case falls back to a full bind.
        if (payloads.isNotEmpty() && payloads[0] is Vendor && holder is VendorViewHolder) {
            val vendorResolver = payloads[0] as Vendor
            holder.updateVendor(vendorResolver)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemViewHolder {
        return when (viewType) {
            1 -> VendorHeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(j2_2.x, parent, false),
                model,
                listener
            )
            2 -> BulkActionViewHolder(
                LayoutInflater.from(parent.context).inflate(j2_2.w, parent, false),
                model,
                listener
            )
            3 -> VendorViewHolder(
                LayoutInflater.from(parent.context).inflate(j2_2.y, parent, false),
                model,
                listener,
                iabTagViewBitmap,
                marginBitmap
            )
            else -> throw Throwable("viewType '$viewType' is unknown")
        }
    }

    override fun onViewRecycled(holder: ListItemViewHolder) {
        // Holders implementing Recyclable, such as VendorViewHolder, reset their switch and click
        // listener here.
        if (holder is ListItemViewHolder.Recyclable) {
            holder.recycle()
        }
    }

    fun notifyVendorChanged(vendor: Vendor) {
        if (model.hasConsentableVendors()) {
            // The bulk row is refreshed so its switch shows the new aggregate state.
            this.notifyItemChanged(1)
        }
        // Passing the vendor as payload sends it to updateVendor instead of a full bind.
        notifyItemChanged(model.getVendors().indexOf(vendor) + headerCount, vendor)
    }
}
