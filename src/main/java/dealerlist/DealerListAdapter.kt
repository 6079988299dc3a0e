/*
 * Feeds a RecyclerView with a dealer list made of leaderboard banners, a results header, dealer
 * rows and loading cells. getItemViewType turns each ListItem into a number through
 * DealerDisplayType, onCreateViewHolder inflates the matching binding, and onBindViewHolder fills
 * it from the item at the same position. The items, title and isLoaderShown fields are public, so
 * the caller sets them and then notifies the adapter. A tap on a dealer row hands the item to
 * selection and then to the listener, and selection's pending item decides which row is drawn grey
 * in split-screen layout.
 */
package dealerlist

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.codes.FieldCode
import app.root.AppContainer
import app.binding.DealerListCellBinding
import app.binding.LeaderboardCellBinding
import app.binding.LoadingCellBinding
import app.binding.SearchResultItemBinding
import app.dialogs.DialogResultHandler
import app.results.holders.DealerViewHolder
import app.results.holders.LeaderboardBannerViewHolder
import app.results.holders.ProgressViewHolder
import app.results.holders.SearchResultViewHolder
import app.ui3.applyFitListener
import app.ui3.loadDescriptor
import app.classifieds.state.AdContent
import app.classifieds.state.ListItem
import ads.holders.AdSlot

import com.bumptech.glide.Glide
import com.mbdiffusion.truckscorner.R

import eu.fenrifen.mbd.backend.models.DealerDisplayType

/**
 * showTitle set to false leaves the header cell's text as it was inflated, whatever title holds.
 */
class DealerListAdapter(
    var items: MutableList<ListItem>?,
    private val context: Context,
    private val listener: DialogResultHandler,
    private val showTitle: Boolean = true
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When true, the last existing position is drawn as a loading cell. getItemCount adds no extra
     * row for it.
     */
    var isLoaderShown = false
    var title: String = ""
    /**
     * Pixels per dp, used to scale the logo padding in dealer rows.
     */
    private val density = context.resources.displayMetrics.density
    val selection = AdSlot<ListItem>()

    /**
     * A null list counts as empty, so nothing is drawn.
     */
    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // The loader check runs first, so it overrides whatever item sits in the last slot.
        if (isLoaderShown && position == itemCount - 1) {
            // progress
            return -1
        } else {
            return when (DealerDisplayType.fromListItem(items?.getOrNull(position))) {
                // Ad types other than leaderboard share -2 with unknown types. Like -1, they fall
                // to the else branch of onCreateViewHolder and get a loading cell.
                DealerDisplayType.NativeAd, DealerDisplayType.ParallaxAd -> -2
                DealerDisplayType.LeaderboardAd -> 0
                DealerDisplayType.ResultsHeader -> 1
                DealerDisplayType.Normal -> 2
                else -> -2
            }

        }
    }

    fun setSpacing(spacing: Int) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> LeaderboardBannerViewHolder(
                LeaderboardCellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            1 -> SearchResultViewHolder(
                SearchResultItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            2 -> DealerViewHolder(
                DealerListCellBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            else -> ProgressViewHolder(
                LoadingCellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        // Dispatches on the holder's view type, not on the item, so every branch casts the item
        // and returns early if it has another type.
        when (holder.itemViewType) {
            0 -> {
                val adItem = items?.getOrNull(pos) as? ListItem.AdItem ?: return
                // The banner is attached only if the holder is still bound to this position.
                if (holder.adapterPosition == pos && holder is LeaderboardBannerViewHolder) {
                    val adLoader = adItem.content as? AdContent.PrimaryAdLoader
                    val adView = adLoader?.bannerLoader?.adView
                    if (adView != null) {
                        holder.addPubView(adView)
                    }
                    // The container becomes visible and fades to full alpha over 200 ms.
                    holder.bannerContainer.visibility = View.VISIBLE
                    holder.bannerContainer.animate().alpha(1f).setDuration(200)
                }
            }

            1 -> {
                if (showTitle) (holder as SearchResultViewHolder).resultView.text = title
            }

            2 -> {
                val dealerItem = items?.get(pos) as? ListItem.DealerItem ?: return
                val holder = holder as DealerViewHolder
                holder.nameView.text = dealerItem.dealer.name


                // The highlight needs both a dealer id matching selection's pending dealer and a
                // split-screen layout. Every other row is reset to white so a recycled row keeps
                // no old highlight.
                if (dealerItem.dealer.id == (selection.pending as? ListItem.DealerItem)?.dealer?.id && AppContainer.configuration().layout()
                        .isSplitScreen()
                ) {
                    holder.container.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.grey_selected)
                    )
                } else {
                    holder.container.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.white)
                    )
                }

                if (dealerItem.dealer.activity == null) {
                    // Each nullable field is given a single space instead of being skipped, so a
                    // recycled row never shows the previous dealer's text.
                    holder.activityView.text = " "
                } else {
                    holder.activityView.text = dealerItem.dealer.activity
                }
            if (dealerItem.dealer.location == null) {
                holder.locationView.text = " "
            } else {
                holder.locationView.text = dealerItem.dealer.location
            }
            if (dealerItem.dealer.otherAddressLabel == null) {
                holder.otherAddressesView.text = " "
            } else {
                holder.otherAddressesView.text = dealerItem.dealer.otherAddressLabel
            }
            if (dealerItem.dealer.brands == null) {
                holder.brandsView.text = " "
            } else {
                val label = AppContainer.localization().translator().translate(
                    FieldCode.Code5599.code
                )
                // Only the translated label is bold. For example, brands ["A", "B"] show as
                // "label: A, B".
                val spannable = SpannableStringBuilder()
                    .append(label, StyleSpan(Typeface.BOLD), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append(": ")
                    .append(dealerItem.dealer.brands!!.joinToString(", "))
                holder.brandsView.text = spannable
            }
            if (dealerItem.dealer.nbClassifieds==null) {
                holder.resultCountView.text = " "
            } else {
                val countLabel = AppContainer.localization().translator().translate(
                    FieldCode.Code1130.code
                )
                // For example, 12 classifieds with the translated label "ads" display as "12 ads".
                holder.resultCountView.text = "${dealerItem.dealer.nbClassifieds.toString()} $countLabel"
            }

            // Glide's into returns a non-null target, so photo stays null only when the dealer has
            // no logo, and that triggers the placeholder below.
            var photo: Any? = null
            if (dealerItem.dealer.logo!= null) {
                holder.photoView.scaleType = ImageView.ScaleType.FIT_CENTER
                // The dp insets are converted to pixels. At density 2.0 this gives left 28, top
                // 12, right 12, bottom 22.
                holder.photoView.setPadding((14 * density).toInt(),(6 * density).toInt(),(6 * density).toInt(),(11 * density).toInt())
                photo = Glide.with(context).loadDescriptor(dealerItem.dealer.logo!!).applyFitListener().into(holder.photoView)

            }
            if (photo == null) {
                // Resets the scale type and padding left by a previous logo binding before loading
                // the no-image drawable.
                holder.photoView.scaleType = ImageView.ScaleType.CENTER_CROP
                holder.photoView.setPadding(0,0,0,0)
                Glide.with(context).load(R.drawable.no_image_listing).into(holder.photoView)
            }

                holder.itemView.setOnClickListener {
                    // selection is updated before the listener is called, so a rebind triggered by
                    // the listener already sees the new selection.
                    selection.rotate(dealerItem)
                    listener.onResult(dealerItem)
                }


            }

            else -> {
                // The loading cell always spins indeterminately, and the type check keeps other
                // holders that end up here untouched.
                if (holder is ProgressViewHolder) holder.progressBar.isIndeterminate = true
            }
        }
    }
}
