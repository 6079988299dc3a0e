/*
 * Holds a dealer list cell's views, which are looked up once from the binding when the holder is
 * built. A binder can then set the photo, name, activity, location, other addresses, brands and
 * result count directly.
 */
package app.results.holders

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.DealerListCellBinding

class DealerViewHolder(
    itemBinding: DealerListCellBinding
) : RecyclerView.ViewHolder(itemBinding.root) {

    val photoView: ImageView = itemBinding.ivDealerPhoto

    val nameView: TextView = itemBinding.tvDealerName

    val activityView: TextView = itemBinding.tvDealerActivity

    val locationView: TextView = itemBinding.tvDealerLocation

    val otherAddressesView: TextView = itemBinding.tvDealerOtherAddresses

    val brandsView: TextView = itemBinding.tvDealerBrands

    val resultCountView: TextView = itemBinding.tvDealerNbResults

    /**
     * The cell's root layout, in addition to its separate text and image views.
     */
    val container: ConstraintLayout = itemBinding.layout
}
