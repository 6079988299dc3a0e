/*
 * Renders top-rubric tiles, each loading a thumbnail or a placeholder image and opening a search
 * built from its rubric when tapped. The listener is held strongly and is the only source of the
 * parent width used for sizing. The sizing follows the same rule as the plain rubric list, but the
 * narrowed width is always split across at least two columns. A tap first dispatches an analytics
 * event chosen by the section (Top or any other) and the tile position, then calls openSearch.
 */
package app.home.rubric

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Rubric1Event as RubricEvent0
import app.analytics.Rubric2Event as RubricEvent1
import app.analytics.Rubric3Event as RubricEvent2
import app.analytics.Rubric4Event as RubricEvent3
import app.analytics.Rubric5Event as RubricEvent4
import app.analytics.RubricTop1Event as TopRubricEvent0
import app.analytics.RubricTop2Event as TopRubricEvent1
import app.analytics.RubricTop3Event as TopRubricEvent2
import app.analytics.RubricTop4Event as TopRubricEvent3
import app.analytics.RubricTop5Event as TopRubricEvent4
import app.binding.TopRubricItemBinding
import app.root.AppContainer
import app.home.HomeViewListener
import app.home.apps.RubricSection
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.Glide
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelSearchQuery
import app.ui3.loadDescriptor
import kotlin.math.floor

class TopRubricAdapter(
    private val rubriques: List<ModelRubric>,
    private val listener: HomeViewListener,
    private val rubricType : RubricSection
) : RecyclerView.Adapter<TopRubricAdapter.TopRubricViewHolder>() {

    init {
        stateRestorationPolicy = StateRestorationPolicy.PREVENT_WHEN_EMPTY
    }

    /**
     * Whole spans of this width that fit in the listener-reported width; for example, 1080 / 300 =
     * 3. A zero width makes the Int division throw.
     */
    private fun getColumnCount(spanSizeInDp: Int): Int {
        val parentWidth = listener.getWidth(this)
        return floor((parentWidth / spanSizeInDp).toFloat()).toInt()
    }

    /**
     * For example, a 600 px span in a 1080 px parent fits once, is forced to 2 columns, and gives
     * 972 / 2 = 486 px. A 50 px span is raised to 90, which gives 12 columns and 81 px, clamped
     * back to 90.
     */
    private fun getItemWidth(view: View): Int {
        val spanLength = if (view.layoutParams.width < MIN_SPAN_LENGTH) MIN_SPAN_LENGTH else view.layoutParams.width
        val columnCount = getColumnCount(spanLength)
        // At least two columns share the width
        val spanCount = if(columnCount <= 1) 2 else columnCount
        val parentWidth = listener.getWidth(this)
        val itemWidth = floor(parentWidth * 0.9 / spanCount).toInt()
        return if(itemWidth < MIN_SPAN_LENGTH) return MIN_SPAN_LENGTH else itemWidth
    }

    /**
     * Only positions 0 to 4 have events; later tiles dispatch nothing. Any section other than Top
     * uses the second set.
     */
    private fun trackTopRubric(position: Int) {
        if(rubricType == RubricSection.Top) {
            when(position) {
                0 -> AppContainer.container.eventDispatcher.dispatchEvent(TopRubricEvent0)
                1 -> AppContainer.container.eventDispatcher.dispatchEvent(TopRubricEvent1)
                2 -> AppContainer.container.eventDispatcher.dispatchEvent(TopRubricEvent2)
                3 -> AppContainer.container.eventDispatcher.dispatchEvent(TopRubricEvent3)
                4 -> AppContainer.container.eventDispatcher.dispatchEvent(TopRubricEvent4)
            }
        } else {
            when(position) {
                0 -> AppContainer.container.eventDispatcher.dispatchEvent(RubricEvent0)
                1 -> AppContainer.container.eventDispatcher.dispatchEvent(RubricEvent1)
                2 -> AppContainer.container.eventDispatcher.dispatchEvent(RubricEvent2)
                3 -> AppContainer.container.eventDispatcher.dispatchEvent(RubricEvent3)
                4 -> AppContainer.container.eventDispatcher.dispatchEvent(RubricEvent4)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopRubricViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = TopRubricItemBinding.inflate(inflater, parent, false)
        // A resize happens only when the list holds more tiles than fit at the inflated width; a
        // negative count from MATCH_PARENT or WRAP_CONTENT also triggers it.
        if(itemCount > getColumnCount(binding.root.layoutParams.width)) {
            binding.root.layoutParams.width = getItemWidth(binding.root)
        }
        return TopRubricViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TopRubricViewHolder, position: Int) {
        val rubric = rubriques[position]
        holder.titleView.text = rubric.title.capitalize()

        // Phones and tablets issue the same request: the rubric's thumbnail descriptor, or the
        // error placeholder when it is null, centre-cropped with corners rounded to a 5 px radius.
        if(!AppContainer.container.deviceInfo.isTablet()) {
            Glide.with(holder.itemView.context)
                .loadDescriptor(rubric.getThumbnailDescriptor() ?: ImageDescriptor.ResourceDescriptor(R.drawable.ic_placeholder_error))
                .centerCrop()
                .transform(CenterCrop(), RoundedCorners(5))
                .into(holder.iconView)
        } else {
            Glide.with(holder.itemView.context)
                .loadDescriptor(rubric.getThumbnailDescriptor() ?: ImageDescriptor.ResourceDescriptor(R.drawable.ic_placeholder_error))
                .centerCrop()
                .transform(CenterCrop(), RoundedCorners(5))
                .into(holder.iconView)
        }

        // The position is captured at bind time and chooses the analytics event.
        holder.itemView.setOnClickListener {
            trackTopRubric(position)
            listener.openSearch(ModelSearchQuery(rubric))
        }
    }

    override fun getItemCount() = rubriques.size

    companion object {
        /**
         * This is the pixel floor for both the span length and the final item width.
         */
        const val MIN_SPAN_LENGTH = 90
    }

    /**
     * Holds the icon and title views taken from the top-rubric item binding.
     */
    class TopRubricViewHolder(itemBinding: TopRubricItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        val iconView: ImageView = itemBinding.ivTopRubrique
        val titleView: TextView = itemBinding.tvTopRubrique
    }
}
