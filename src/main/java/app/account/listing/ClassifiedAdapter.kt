/*
 * Shows a user's classifieds as list cells, with an optional extra loading row at the end.
 * getItemCount also pushes the list size into the selection controller as its limit.
 * getItemViewType returns 0 for real items and a negative code otherwise. onCreateViewHolder turns
 * 0 into a classified cell and any other code into a loading cell. onBindViewHolder fills a
 * classified cell with whether the ad is selected and whether it equals the selection slot's
 * pending ad.
 */
package app.account.listing

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ClassifiedListener as AccountAdListingAdapterListener
import app.binding.LoadingCellBinding
import app.binding.NormalMyAdListCellBinding
import app.core.ListingViewHolder.ClassifiedViewHolder
import app.core.ListingViewHolder.LoadingViewHolder
import app.support2.weak
import ads.holders.AdSlot
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified
import selection.MultiSelection

class ClassifiedAdapter(
    classifieds: List<ModelMyClassified>,
    @get:JvmName("currentSelectionController") val selectionController: MultiSelection<ModelMyClassified>,
    listener: AccountAdListingAdapterListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * When true, one extra row is counted after the classifieds and drawn as a loading cell;
     * setting it here does not notify the RecyclerView itself.
     */
    var loadingFooter = false


    private var listener: AccountAdListingAdapterListener? by weak()

    /**
     * The list is replaced whole through setClassifieds, and the adapter makes no notify call when
     * it changes.
     */
    @get:JvmName("currentClassifieds") @set:JvmName("replaceClassifieds") var classifieds: List<ModelMyClassified> = classifieds

    /**
     * Its pending value is compared by equality against each bound ad to mark that one cell.
     */
    @get:JvmName("currentSelection") val selection: AdSlot<ModelMyClassified> = AdSlot()

    init {
        this.listener = listener
    }

    fun clearClassifieds() {
        setClassifieds(emptyList())
    }


    fun getClassifieds() = classifieds

    fun setClassifieds(classifieds: List<ModelMyClassified>) {
        this.classifieds = classifieds
    }

    fun getSelection(): AdSlot<ModelMyClassified> {
        return selection
    }

    fun getSelectionController(): MultiSelection<ModelMyClassified> {
        return selectionController
    }


    /**
     * This runs on every count query and calls setLimit(size, false) each time. For example, 5
     * classifieds with the footer on give 6 rows and a limit of 5.
     */
    override fun getItemCount(): Int {
        return classifieds.size.also {
            selectionController.setLimit(it, false)
        } + if (loadingFooter) 1 else 0
    }

    /**
     * onCreateViewHolder only checks for 0, so both -1 and -2 end up as loading cells.
     */
    override fun getItemViewType(position: Int): Int {

        val pendingView = 0
        val loadingView = -1
        val mockView = -2

        // The footer is an extra row after the last real one, since itemCount counts it on top of
        // the list size.
        if (loadingFooter && position == itemCount - 1) {
            return loadingView
        }

        // getOrNull turns a position past the list into the -2 type instead of throwing.
        return classifieds.getOrNull(position)?.run {
            pendingView
        } ?: mockView
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == 0) {
            val binding = NormalMyAdListCellBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            viewHolder = ClassifiedViewHolder(binding)
        } else {
            val binding = LoadingCellBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            viewHolder = LoadingViewHolder(binding)
        }

        return viewHolder

    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {

        // Type 0 is only given to positions getOrNull found in the list, so the direct index
        // matches those positions.
        if (holder.getItemViewType() == 0) {
            val ad = classifieds[position]
            val classifiedViewHolder = holder as ClassifiedViewHolder
            classifiedViewHolder.bind(ad, selectionController.isSelected(ad), ad == selection.pending,
                position, listener)
        } else if (holder is LoadingViewHolder) {
            // The footer shows an endless spinner rather than a measured progress value.
            holder.progressBar.isIndeterminate = true
        }
    }
}
