/*
 * Renders icon-and-title rubric tiles from a list of ModelRubric and routes taps by rubric id.
 * When a holder is created, the tile keeps its inflated width if every tile fits across the
 * parent; otherwise it is narrowed so the columns share 90% of the parent width, with a floor of
 * MIN_SPAN_LENGTH. The parent width comes from listener.getWidth, or from the system screen width
 * once the listener reads null. Ids -400 and -500 open a RENTAL or SEARCH catalog search, and
 * every other id goes to onRubricClick. Only ids -400, -500 and -600 dispatch an analytics event
 * first.
 */
package app.home.rubric

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.analytics.HomeRentalLinkEvent as Rubric400Event
import app.analytics.HomeSearchLinkEvent as Rubric500Event
import app.analytics.HomeDirectoryLinkEvent as Rubric600Event
import app.binding.RubricItemBinding
import app.root.AppContainer
import app.home.HomeViewListener
import app.support2.Delegates
import app.ui3.loadDescriptor
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ViewTarget
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelSearchQuery
import kotlin.math.floor

class RubricAdapter(
    private val rubrics: List<ModelRubric>,
    listener: HomeViewListener
) : RecyclerView.Adapter<RubricAdapter.RubricViewHolder>() {

    private var listener by Delegates.weak<HomeViewListener>()

    init {
        stateRestorationPolicy = StateRestorationPolicy.PREVENT_WHEN_EMPTY
        this.listener = listener
    }

    /**
     * Integer division gives the number of whole spans that fit; for example, 1080 / 300 = 3. A
     * width of zero makes the Int division throw, and MATCH_PARENT (-1) or WRAP_CONTENT (-2) gives
     * a negative count.
     */
    private fun getColumnCount(spanSizeInDp: Int): Int {
        val parentWidth = listener?.getWidth(this) ?: Resources.getSystem().displayMetrics.widthPixels
        return floor((parentWidth / spanSizeInDp).toFloat()).toInt()
    }

    /**
     * The span length is raised to at least MIN_SPAN_LENGTH. For example, a 300 px span in a 1080
     * px parent gives 3 columns and 972 / 3 = 324 px, while a 50 px span becomes 90, which gives
     * 12 columns, 972 / 12 = 81, and is then clamped to 90.
     */
    private fun getItemWidth(view: View): Int {
        val spanLength = if (view.layoutParams.width < MIN_SPAN_LENGTH) MIN_SPAN_LENGTH else view.layoutParams.width
        val spanCount = getColumnCount(spanLength)
        val parentWidth = listener?.getWidth(this) ?: Resources.getSystem().displayMetrics.widthPixels
        // Without a full column the item keeps its own span length
        val itemWidth = if (spanCount != 0) floor(parentWidth * 0.9 / spanCount).toInt() else spanLength
        return if(itemWidth < MIN_SPAN_LENGTH) return MIN_SPAN_LENGTH else itemWidth
    }

    private fun trackRubric(rubric: ModelRubric) {
        // Other ids dispatch nothing.
        when(rubric.id) {
            -400 -> AppContainer.container.eventDispatcher.dispatchEvent(Rubric400Event)
            -500 -> AppContainer.container.eventDispatcher.dispatchEvent(Rubric500Event)
            -600 -> AppContainer.container.eventDispatcher.dispatchEvent(Rubric600Event)
            else -> {}
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RubricViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = RubricItemBinding.inflate(inflater, parent, false)
        // itemCount is the size of the whole list. Once it exceeds the columns that fit at the
        // inflated width, every new holder is resized; a negative column count from a special
        // width sends any non-empty list down this path.
        if(itemCount > getColumnCount(binding.root.layoutParams.width)) {
            binding.root.layoutParams.width = getItemWidth(binding.root)
        }
        return RubricViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RubricViewHolder, position: Int) {
        val rubric = rubrics[position]
        holder.titleView.text = rubric.title.capitalize()
        // This stays null unless a thumbnail request is started below.
        var requestLoad: ViewTarget<ImageView, Drawable>? = null

        // Ids -600, -700 and 25 are tinted colorPrimary and go to onRubricClick; of these, only
        // -600 also dispatches an event.
        when(rubric.id) {
            -600, -700, 25 -> {
                holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorPrimary))
                // Holders are recycled, so each bind replaces the click listener with one that
                // captures the current rubric.
                holder.itemView.setOnClickListener {
                    trackRubric(rubric)
                    listener?.onRubricClick(rubric, rubric.id) }
            }
            -400 -> {
                holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorPrimary))
                holder.itemView.setOnClickListener {
                    // In this branch rubric.id is -400, so only the RENTAL search can run.
                    if(rubric.id == -400) {
                        trackRubric(rubric)
                        listener?.openSearch(ModelSearchQuery(eu.fenrifen.core.models.CatalogType.RENTAL))
                    }
                    if(rubric.id == -500) {
                        trackRubric(rubric)
                        listener?.openSearch(ModelSearchQuery(eu.fenrifen.core.models.CatalogType.SEARCH))
                    }
                }
            }
            -500 -> {
                holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorPrimary))
                // In this branch rubric.id is -500, so only the SEARCH search can run.
                holder.itemView.setOnClickListener {
                    if(rubric.id == -400) {
                        trackRubric(rubric)
                        listener?.openSearch(ModelSearchQuery(eu.fenrifen.core.models.CatalogType.RENTAL))
                    }
                    if(rubric.id == -500) {
                        trackRubric(rubric)
                        listener?.openSearch(ModelSearchQuery(eu.fenrifen.core.models.CatalogType.SEARCH))
                    }
                }
            }
            else -> { holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_text))
                holder.itemView.setOnClickListener {
                    trackRubric(rubric)
                    listener?.onRubricClick(rubric, rubric.id) } }

        }

        val itemDescriptor = rubric.thumbnail
        if(itemDescriptor != null) {
            val requestBuilder = Glide.with(holder.iconView.context)
            // into() returns the view target, which makes requestLoad non-null and skips the
            // placeholder load.
            requestLoad = requestBuilder
                .loadDescriptor(itemDescriptor)
                .into(holder.iconView)
        }
        // No thumbnail: show the placeholder drawable instead
        if (requestLoad == null){
            val requestBuilder = Glide.with(holder.iconView.context)
            requestBuilder
                .loadDescriptor(ImageDescriptor.ResourceDescriptor(R.drawable.ic_placeholder_error))
                .into(holder.iconView)
        }
    }

    override fun getItemCount() = rubrics.size

    companion object {
        /**
         * This is compared directly with layout widths and parent widths in pixels, with no
         * density conversion.
         */
        const val MIN_SPAN_LENGTH = 90
    }

    /**
     * Caches the icon and title views from the binding so that binds avoid repeated lookups.
     */
    class RubricViewHolder(itemBinding: RubricItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        val iconView: ImageView = itemBinding.ivRubric
        val titleView: TextView = itemBinding.tvRubric
    }
}
