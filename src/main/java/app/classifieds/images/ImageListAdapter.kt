/*
 * Drives a RecyclerView form whose rows are the presenter's visible parameters followed by two
 * fixed rows: a photo picker and a legal terms block. Row count, row positions and view types all
 * come from ParameterPresenter's count, so getItemViewType and onCreateViewHolder agree through
 * view types 0 and 1 and the codes FormViewFactory maps to and from property types. Binding reads
 * whatever images and failedImages hold at that moment. Taps are reported through
 * Listener.onItemAction with the row position and an optional type.
 */
package app.classifieds.images

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.LegalTermsItemBinding
import app.binding.PhotoPickerItemBinding
import app.posting.ui.ImagePreviewAdapter
import app.classified.draft.PhotoListDecoration
import app.codes.FieldCode
import app.root.AppContainer
import app.parameters2.ParameterPresenter
import app.support2.Delegates
import app.ui.form.FormViewFactory
import app.ui.form.ItemViewHolder
import eu.fenrifen.core.models.ImageDescriptor

class ImageListAdapter(
    private val context: Context,
    private var images: List<ImageDescriptor>,
    parameterViewManager: ParameterPresenter,
    parameterViewProvider: FormViewFactory,
    listener: Listener?,
    failedImages: List<Uri>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val parameterViewManager = parameterViewManager
    private val parameterViewProvider = parameterViewProvider
    private var failedImages = failedImages
    /**
     * Holds the listener passed to the constructor; while it is null, taps on the fixed rows do
     * nothing and parameter rows get their click handler cleared.
     */
    private var listener: Listener? by Delegates.nullable()

    init {
        this.listener = listener
    }

    /**
     * Types 0 and 1 inflate the fixed rows; any other value is turned back into a property type
     * and FormViewFactory builds the matching form holder, so parameter view types must not
     * collide with 0 or 1.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val binding = PhotoPickerItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
                PhotoViewHolder(binding)
            }

            1 -> {
                val binding = LegalTermsItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
                MessageViewHolder(binding)
            }

            else -> {
                val propertyType = FormViewFactory.toPropertyType(viewType)
                parameterViewProvider.createViewHolder(propertyType, parent.context)
            }
        }
    }

    // The photo picker and the legal terms are the two last rows
    override fun getItemViewType(position: Int): Int {
        // Example: with three visible parameters itemCount is 5, so positions 0 to 2 map through
        // FormViewFactory, 3 is the picker (0) and 4 the legal terms (1). The picker position is
        // checked first, which matters with no parameters: itemCount 2 gives position 0 to the
        // picker and 1 to the terms.
        return when (position) {
            getAddButtonPosition() -> 0
            itemCount - 1 -> 1
            else -> FormViewFactory.toViewType(parameterViewManager.getVisibleParameters()[position].propertyType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> {
                holder as PhotoViewHolder

                holder.getIdPhotoText().text =
                    AppContainer.component().translationRepository().get(
                        key = FieldCode.Code4631.key
                    )

                holder.getSelectionTitle().text =
                    AppContainer.component().translationRepository().get(
                        key = FieldCode.Code82870.key
                    )

                // A tap anywhere on the picker row reports its position with a null type.
                holder.itemView.setOnClickListener {
                    listener?.onItemAction(position, null)
                }

                // A new preview adapter is built on every bind from the lists held now, so lists
                // passed to setImages or setFailedImages only show after this row is bound again.
                val adapter = ImagePreviewAdapter(
                    images,
                    failedImages
                )

                holder.getPhotosRecycler().layoutManager = LinearLayoutManager(
                    context,
                    RecyclerView.HORIZONTAL,
                    false
                )
                holder.getPhotosRecycler().adapter = adapter

                // The inner RecyclerView stays with a recycled holder, so the decoration is added
                // only once instead of stacking on each bind.
                if (holder.getPhotosRecycler().itemDecorationCount == 0) {
                    holder.getPhotosRecycler().addItemDecoration(PhotoListDecoration())
                }

                // From ten photos on, the remaining-count text is hidden; INVISIBLE keeps its
                // space in the layout.
                if (images.size >= 10) {
                    holder.getRemainingPhotosText().visibility = View.INVISIBLE
                } else {
                    holder.getRemainingPhotosText().visibility = View.VISIBLE
                }

                holder.getRemainingPhotosText().text =
                    AppContainer.component().translationRepository().get(
                        key = FieldCode.Code76619.key
                    )

                // The translated template's %span% marker, matched without regard to case, becomes
                // the number of photos still allowed: with 4 images it reads 6.
                holder.getRemainingPhotosText().text = holder.getRemainingPhotosText().text.toString()
                    .replace("%span%", (10 - images.size).toString(), true)

                // The error line is shown only while failedImages has at least one entry, and
                // takes no space otherwise.
                if (failedImages.isEmpty()) {
                    holder.getErrorText().visibility = View.GONE
                } else {
                    holder.getErrorText().visibility = View.VISIBLE
                    holder.getErrorText().text =
                        AppContainer.component().translationRepository().get(
                            key = FieldCode.Code90677.key
                        )
                }
            }

            1 -> {
                holder as MessageViewHolder
                holder.getPrivacyMessage().text =
                    AppContainer.component().translationRepository().get(
                        key = FieldCode.Code70919.key
                    )
                holder.getFirstSelectableMessage().text =
                    AppContainer.component().translationRepository().get(
                        key = FieldCode.Code70920.key
                    )
                holder.getSecondSelectableMessage().text =
                    AppContainer.component().translationRepository().get(
                        key = FieldCode.Code70921.key
                    )
                // The two selectable texts report the row position with types 10 and 11, which
                // tell the listener which one was tapped.
                holder.getFirstSelectableLayout().setOnClickListener {
                    listener?.onItemAction(position, 10)
                }
                holder.getSecondSelectableLayout().setOnClickListener {
                    listener?.onItemAction(position, 11)
                }
            }

            else -> {
                // Parameter rows are bound by the presenter only when the holder is an
                // ItemViewHolder with a non-null item.
                if (holder is ItemViewHolder) {
                    val item = holder.item
                    item?.let { field ->
                        parameterViewManager.bindView(position = position, parameterView = field)
                        (field as? View)?.let {
                            // When the field is a View, taps go to onItemAction with a null type;
                            // without a listener the handler is cleared so a recycled view keeps
                            // none from an earlier bind.
                            listener?.let { clickListener ->
                                it.setOnClickListener {
                                    clickListener.onItemAction(position, null)
                                }
                            } ?: run { it.setOnClickListener(null) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only stores the list; it is read the next time the picker row is bound.
     */
    fun setImages(images: List<ImageDescriptor>) {
        this.images = images
    }

    /**
     * Like setImages, only stores the list for the next bind of the picker row.
     */
    fun setFailedImages(failedImages: List<Uri>) {
        this.failedImages = failedImages
    }

    /**
     * The picker sits just before the legal terms row, so its position is itemCount - 2.
     */
    fun getAddButtonPosition(): Int {
        return itemCount - 2
    }

    /**
     * Two fixed rows follow the parameters, so the count is never below 2.
     */
    override fun getItemCount(): Int {
        return parameterViewManager.getCount() + 2
    }

    /**
     * Caches the picker row's views from its binding and exposes them through getters.
     */
    class PhotoViewHolder(itemBinding: PhotoPickerItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        private val idPhotoText: TextView = itemBinding.tvIDPhoto
        private val photosRecycler: RecyclerView = itemBinding.rvPhotos
        private val selectionTitle: TextView = itemBinding.photoSelectionTitle
        private val remainingPhotosText: TextView = itemBinding.photoSelectionRemainingPhotos
        private val errorText: TextView = itemBinding.imageErrorTextView

        fun getIdPhotoText(): TextView = idPhotoText
        fun getPhotosRecycler(): RecyclerView = photosRecycler
        fun getSelectionTitle(): TextView = selectionTitle
        fun getRemainingPhotosText(): TextView = remainingPhotosText
        fun getErrorText(): TextView = errorText
    }

    /**
     * Same pattern for the legal terms row: a privacy text plus two tappable layouts, each with
     * its own text.
     */
    class MessageViewHolder(itemBinding: LegalTermsItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        private val privacyMessage: TextView = itemBinding.tvPrivacyMessage
        private val firstSelectableLayout: ConstraintLayout = itemBinding.layoutFirstSelectableMessage
        private val firstSelectableMessage: TextView = itemBinding.tvFirstSelectableMessage
        private val secondSelectableLayout: ConstraintLayout = itemBinding.layoutSecondSelectableMessage
        private val secondSelectableMessage: TextView = itemBinding.tvSecondSelectableMessage
        fun getPrivacyMessage(): TextView = privacyMessage
        fun getFirstSelectableLayout(): ConstraintLayout = firstSelectableLayout
        fun getFirstSelectableMessage(): TextView = firstSelectableMessage
        fun getSecondSelectableLayout(): ConstraintLayout = secondSelectableLayout
        fun getSecondSelectableMessage(): TextView = secondSelectableMessage
    }

    /**
     * type is null for the picker and parameter rows, and 10 or 11 for the two legal terms texts.
     */
    interface Listener {
        fun onItemAction(position: Int, type: Int?)
    }

}
