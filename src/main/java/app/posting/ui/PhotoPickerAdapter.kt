/*
 * Backs a fixed ten-slot photo grid: the first items.size positions show the picked photos, and
 * the rest show add slots, with a "+" only in the first free one. Binding picks a photo holder or
 * an add holder by position, loads the image with Glide, and sets the closer, retry, progress bar
 * and overlay from the photo's ScaleMode. Dragging calls onItemMoved, which swaps entries in
 * items, reports the move and moves the main-photo title so it stays on whatever photo reaches
 * slot 0. Taps are passed to the listener, with the holder's adapter position where a photo is
 * involved.
 */
package app.posting.ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.PhotoPickerGridEmptyItemBinding
import app.binding.PhotoPickerGridItemBinding
import app.codes.FieldCode
import com.bumptech.glide.Glide
import com.mbdiffusion.truckscorner.R
import app.root.AppContainer
import app.support2.Delegates
import app.classified.draft.ScaleMode
import eu.fenrifen.core.models.ImageDescriptor
import app.ui3.loadDescriptor
import java.util.Collections
import listeners.PhotoPickerAdapterListener
import app.recycler.ItemMoveCallback
import app.repository.TranslationRepository

/**
 * items is both the data and the order shown: onItemMoved swaps entries in it in place, and
 * getItemViewType compares positions against its size. context is used for Glide requests and for
 * resolving overlay colours.
 */
class PhotoPickerAdapter(
    private var items: List<Pair<ImageDescriptor, ScaleMode>>,
    private var context: Context,
    listener: PhotoPickerAdapterListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemMoveCallback {
    /**
     * Nullable and read through Delegates.property, so every callback is called with ?. and is
     * skipped when the value is null.
     */
    private var listener: PhotoPickerAdapterListener? by Delegates.property()

    init {
        // Copies the constructor argument into the delegated property, because the constructor
        // parameter itself is not stored.
        this.listener = listener
    }

    override fun onItemMoved(
        from: Int,
        to: Int,
        fromViewHolder: RecyclerView.ViewHolder,
        toViewHolder: RecyclerView.ViewHolder,
    ) {
        // Only photo holders can be dragged; a drag starting on an add slot changes nothing.
        if (fromViewHolder is PhotoPickerAdapter.GridViewHolder) {
            // Stops a photo from being dropped onto an add slot or outside the grid. With 3
            // photos, to must be 0 to 2, so dropping on slot 3 or later returns without swapping.
            // from is not range-checked here.
            if (to < 0 || to > items.size - 1) {
                return
            }
            // The swap changes the data before notifyItemMoved, so positions read later, such as
            // adapterPosition on a click, match the new order.
            Collections.swap(items, from, to)
            notifyItemMoved(
                from,
                to,
            )
            // Moving a photo into slot 0 makes it the main photo. For example, dragging slot 2
            // onto slot 0 shows the title on the dragged holder and hides it on the holder that
            // was at slot 0.
            if (to == 0) {
                val title = fromViewHolder.title
                title.visibility = View.VISIBLE
                title.text = TranslationRepository.getTranslation(
                    AppContainer.instance.workspace,
                    FieldCode.MainPhotoTitle.code,
                )
                if (toViewHolder is GridViewHolder) {
                    val title1 = toViewHolder.title
                    title1.visibility = View.GONE
                }
            } else {
                val title = fromViewHolder.title
                title.visibility = View.GONE
                // When the main photo is dragged away from slot 0, the holder it swapped with
                // takes slot 0, so that holder gets the main-photo title.
                if (toViewHolder is GridViewHolder && from == 0) {
                    val title1 = toViewHolder.title
                    title1.visibility = View.VISIBLE
                    title1.text = TranslationRepository.getTranslation(
                        AppContainer.instance.workspace,
                        FieldCode.MainPhotoTitle.code,
                    )
                }
            }
        }
    }

    // Fixed number of slots; positions past the photos are add/empty slots.
    override fun getItemCount() = 10

    /**
     * View type 0 is a photo and 1 is an add slot. With 3 photos, positions 0 to 2 are type 0 and
     * 3 to 9 are type 1.
     */
    override fun getItemViewType(position: Int) = if (items.size > position) {
        0
    } else {
        1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> {
                val (imageDescriptor, scaleMode) = items[position]
                val requestManager = Glide.with(context)
                val requestBuilder = requestManager.loadDescriptor(imageDescriptor).centerCrop()
                // Both holder casts depend on the view type chosen by getItemViewType and built in
                // onCreateViewHolder.
                requestBuilder.into((holder as GridViewHolder).image)
                with(holder.title) {
                    // Only slot 0 gets the main-photo title text. Other slots hide the title, and
                    // this branch sets the text without changing visibility.
                    if (position == 0) {
                        text = TranslationRepository.getTranslation(
                            AppContainer.instance.workspace,
                            FieldCode.MainPhotoTitle.code,
                        )
                    } else {
                        visibility = View.GONE
                    }
                }
                holder.closer.setOnClickListener {
                    // Uses adapterPosition at click time, so a photo that has been dragged is
                    // reported by its current slot.
                    listener?.onCloseClicked(holder.adapterPosition)
                }
                // Each ScaleMode sets all four controls. Recycled holders keep earlier visibility,
                // so a branch that left one unset would show stale state.
                when (scaleMode) {
                    is ScaleMode.ScaleFit -> {
                        // ScaleFit shows a retry state: no closer or progress bar, a retry button,
                        // and an overlay in the danger colour.
                        with(holder.closer) {
                            visibility = View.GONE
                        }
                        with(holder.progress) {
                            visibility = View.GONE
                        }
                        with(holder.retry) {
                            visibility = View.VISIBLE
                        }
                        with(holder.overlay) {
                            visibility = View.VISIBLE
                            background = ColorDrawable(
                                ContextCompat.getColor(
                                    this@PhotoPickerAdapter.context,
                                    R.color.mbd_danger_2,
                                ),
                            )
                        }
                        with(holder.retry) {
                            setOnClickListener {
                                // Reads adapterPosition at click time, so drag moves since binding
                                // are reflected.
                                listener?.onRetryClicked(holder.adapterPosition)
                                // After a retry tap, the retry button is hidden and the overlay
                                // turns white right away. The holder keeps that look until it is
                                // bound again.
                                holder.retry.visibility = View.GONE
                                holder.overlay.background = ColorDrawable(
                                    ContextCompat.getColor(
                                        this@PhotoPickerAdapter.context,
                                        R.color.white,
                                    ),
                                )
                            }
                        }
                    }
                    is ScaleMode.ScaleFill -> {
                        // ScaleFill is the settled state: only the closer is shown, so the photo
                        // can be removed.
                        with(holder.closer) {
                            visibility = View.VISIBLE
                        }
                        with(holder.progress) {
                            visibility = View.GONE
                        }
                        with(holder.retry) {
                            visibility = View.GONE
                        }
                        with(holder.overlay) {
                            visibility = View.GONE
                        }
                    }
                    is ScaleMode.ScaleFactor -> {
                        // ScaleFactor shows a progress bar over a white overlay, and the closer is
                        // hidden until the state changes.
                        with(holder.closer) {
                            visibility = View.GONE
                        }
                        with(holder.progress) {
                            visibility = View.VISIBLE
                        }
                        with(holder.retry) {
                            visibility = View.GONE
                        }
                        with(holder.overlay) {
                            visibility = View.VISIBLE
                            background = ColorDrawable(
                                ContextCompat.getColor(
                                    this@PhotoPickerAdapter.context,
                                    R.color.white,
                                ),
                            )
                        }
                        with(holder.progress) {
                            // value is converted with toInt, so a fractional value such as 42.9
                            // shows as 42 on the bar.
                            progress = scaleMode.value.toInt()
                        }
                    }
                }
            }
            1 -> {
                with((holder as AddViewHolder).loadImageIcon) {
                    // Only the first free slot, at index items.size, shows "+". With 3 photos,
                    // slot 3 shows "+" and slots 4 to 9 are blank.
                    text = if (position == items.size) {
                        "+"
                    } else {
                        ""
                    }
                }
                // Every add slot, blank or not, calls onAddClicked with no position, so the
                // listener decides where the new photo goes.
                holder.itemView.setOnClickListener {
                    listener?.onAddClicked()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Matches the view types from getItemViewType: 0 inflates the photo cell, and any other
        // value inflates the add cell.
        if (viewType == 0) {
            return GridViewHolder(
                PhotoPickerGridItemBinding.inflate(
                    LayoutInflater.from(
                        parent.context,
                    ),
                    parent,
                    false,
                ),
            )
        }
        return AddViewHolder(
            PhotoPickerGridEmptyItemBinding.inflate(
                LayoutInflater.from(
                    parent.context,
                ),
                parent,
                false,
            ),
        )
    }

    /**
     * Inner, so clicks bound on its views can reach the adapter's listener and context.
     */
    inner class GridViewHolder(itemBinding: PhotoPickerGridItemBinding) :
        RecyclerView.ViewHolder(
            itemBinding.root,
        ) {
        val title: TextView = itemBinding.gridTitle
        val image: ImageView = itemBinding.gridImage
        val closer: ImageView = itemBinding.gridCloser
        val progress: ProgressBar = itemBinding.gridProgress
        val retry: ImageView = itemBinding.gridRetry
        val overlay: View = itemBinding.gridImageOverlay
    }

    inner class AddViewHolder(itemBinding: PhotoPickerGridEmptyItemBinding) :
        RecyclerView.ViewHolder(
            itemBinding.root,
        ) {
        /**
         * The label that onBindViewHolder sets to "+" or to blank.
         */
        val loadImageIcon: TextView = itemBinding.loadImageIcon
    }
}
