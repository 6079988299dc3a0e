/*
 * Shows each image descriptor as a centre-cropped preview cell and tints a cell when its URI
 * appears in the failed list. The images list drives the item count and each bound cell, while
 * failedImages only chooses between tinted and plain. Neither list is reassigned in this adapter,
 * and it sends no change notifications.
 */
package app.posting.ui

import android.graphics.PorterDuff
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.PhotoInsertionItemBinding
import com.bumptech.glide.Glide
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.ImageDescriptor
import app.ui3.loadDescriptor

/**
 * Lists picked images for preview and tints those whose upload failed.
 */
class ImagePreviewAdapter(
    private var images: List<ImageDescriptor>,
    private var failedImages: List<Uri>,
) : RecyclerView.Adapter<ImagePreviewAdapter.ImageViewHolder>() {
    /**
     * The position comes from RecyclerView and stays below getItemCount, which is images.size, so
     * the index lookup stays in range.
     */
    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        with(images[position]) {
            val requestManager = Glide.with(holder.itemView.context)
            val requestBuilder =
                requestManager.loadDescriptor(this).centerCrop()
            requestBuilder.into(holder.photoImage)

            // Only URI-based descriptors can be matched against failedImages; other descriptor
            // types are never tinted.
            if (this is ImageDescriptor.UriDescriptor && failedImages.contains(value)) {
                // The MULTIPLY mode tints the loaded image with the translucent danger colour
                // rather than replacing it.
                holder.photoImage.setColorFilter(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.mbd_danger_2_alpha_50,
                    ),
                    PorterDuff.Mode.MULTIPLY,
                )
            } else {
                // Clearing is needed because a recycled holder keeps the filter left by a
                // previously bound failed image.
                holder.photoImage.clearColorFilter()
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ImageViewHolder = ImageViewHolder(
        PhotoInsertionItemBinding.inflate(
            LayoutInflater.from(
                parent.context,
            ),
            parent,
            false,
        ),
    )

    /**
     * Only images is counted, so a failed URI with no matching descriptor adds no cell.
     */
    override fun getItemCount(): Int = images.size

    inner class ImageViewHolder(itemBinding: PhotoInsertionItemBinding) :
        RecyclerView.ViewHolder(
            itemBinding.root,
        ) {
        val photoImage: ImageView = itemBinding.image
    }
}
