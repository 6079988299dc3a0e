package app.posting.ui

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adview.ChipFactory
import app.binding.AddressItemBinding
import app.binding.ContactItemInsertionAdBinding
import app.binding.InsertionAddressItemBinding
import app.binding.InsertionSectionTitleBinding
import app.codes.FieldCode
import app.ui3.loadDescriptor
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelUserWrapper
import app.root.AppContainer
import com.bumptech.glide.request.RequestOptions

/**
 * Each nested holder pairs with one view type in create; the when below and the adapter's view
 * types must stay in step.
 */
sealed class InsertionItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object {
        /**
         * Creates the [InsertionItemViewHolder] matching the given view type.
         */
        fun create(
            viewType: Int, parent: ViewGroup, clickListener: (InsertionItemViewHolder) -> Unit
        ): InsertionItemViewHolder = when (viewType) {
            // View types 0 to 3 are the only ones handled; any other value throws, so a new type
            // needs a branch here before it is used.
            0 -> ContactViewHolder.create(
                parent,
                clickListener
            )
            1 -> AddressViewHolder.create(
                parent,
                clickListener
            )
            2 -> TitleViewHolder.create(
                parent,
                clickListener
            )
            3 -> ButtonViewHolder.create(
                parent,
                clickListener
            )
            else -> error("View holder not available for view type: $viewType")
        }
    }

    /**
     * A view holder showing a contact.
     *
     * @param itemBinding takes a [ContactItemInsertionAdBinding].
     */
    class ContactViewHolder(itemBinding: ContactItemInsertionAdBinding) :
        InsertionItemViewHolder(itemBinding.root) {

        private val contactName = itemBinding.tvInsertionAdContactName
        private val contactPhone = itemBinding.tvInsertionAdContactPhone
        private val contactMobile = itemBinding.tvInsertionAdContactMobile
        private val contactEmail = itemBinding.tvInsertionAdContactEmail
        private val languagesChipGroup = itemBinding.chipGroup
        private val languagesContainer: ViewGroup = itemBinding.llInsertionAdContactLanguages
        private val contactImage = itemBinding.ivInsertionAdContact

        /**
         * Binds the item to the views.
         *
         * @param item The data for this item.
         */
        fun bind(
            item: ModelUserWrapper,
            selected: Boolean,
            requestManager: RequestManager?
        ) {
            // A null first or last name is rendered as the text "null" by the string template.
            contactName.text = "${item.user.firstName} ${item.user.lastName}"
            // Stays null when there is no image or no request manager, which sends the load chain
            // below to the local placeholder.
            var builder: RequestBuilder<Drawable>?
            with(item.user.photo) {
                builder = if (this != null) {
                    requestManager?.loadDescriptor(this)
                } else {
                    null
                }
            }
            // If the builder is null the elvis branch sets the placeholder directly, so a recycled
            // holder never keeps the previous contact's picture.
            builder?.placeholder(R.drawable.ic_avatar_profile_18dp)?.apply(RequestOptions.circleCropTransform())?.into(contactImage)
                ?: run {
                    Glide.with(contactImage).clear(contactImage)
                    contactImage.setImageResource(R.drawable.ic_avatar_profile_18dp)
                }
            // Phone and mobile rows are hidden when the value is null, and visibility is set in
            // both branches so recycled rows don't keep a stale state.
            with(item.user.phone) {
                if (this != null) {
                    contactPhone.visibility = View.VISIBLE
                    val translations = AppContainer.appComponent.context
                    // Shows the translated label, then ". : ", then the number.
                    contactPhone.text = "${
                        translations.translate(FieldCode.Code4387.code)
                    }. : ${this}"
                } else {
                    contactPhone.visibility = View.GONE
                }
            }
            with(item.user.mobile) {
                if (this != null) {
                    contactMobile.visibility = View.VISIBLE
                    val translations = AppContainer.appComponent.context
                    contactMobile.text = "${
                        translations.translate(FieldCode.Code5916.code)
                    }. : ${this}"
                } else {
                    contactMobile.visibility = View.GONE
                }
            }
            // Email has no null check and no visibility toggle, unlike phone and mobile.
            contactEmail.text = item.user.email
            val languages = item.user.languages
            // Clears the chips left by an earlier bind before adding this contact's languages;
            // without it, recycled holders would pile up chips.
            languagesChipGroup.removeAllViews()
            languages?.forEach {
                languagesChipGroup.addView(
                    ChipFactory.createChip(
                        this.itemView.context,
                        it.name.capitalize()
                    )
                )
            }
            // Runs after the chips are added so the container is hidden both for a null language
            // list and for an empty one.
            languagesContainer.visibility = if(languagesChipGroup.childCount > 0) View.VISIBLE else View.GONE
            // The background is reset on every bind, selected or not, so selection state from a
            // recycled item never carries over.
            itemView.background = if (selected) {
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.address_item_background_selected
                )
            } else {
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.address_item_background
                )
            }
        }

        companion object {
            /**
             * Creates and returns [ContactViewHolder] objects.
             *
             * @param parent The view group that will be the parent of the created [InsertionItemViewHolder]'s views.
             * @param clickListener An event handler that will be executed when the view is clicked.
             */
            fun create(
                parent: ViewGroup, clickListener: (InsertionItemViewHolder) -> Unit
            ): ContactViewHolder {
                val itemBinding = ContactItemInsertionAdBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )

                // The holder, not a position, goes to the listener, so the caller reads the
                // position at click time.
                return ContactViewHolder(itemBinding).also { holder ->
                    holder.itemView.setOnClickListener { dispatchClick(clickListener, holder, it) }
                }
            }

            /**
             * Executes the [clickListener] whenever the holder's view is clicked.
             */
            private fun dispatchClick(
                clickListener: (InsertionItemViewHolder) -> Unit,
                holder: ContactViewHolder,
                view: View
            ) {
                clickListener(holder)
            }
        }
    }

    class AddressViewHolder(itemBinding: AddressItemBinding) :
        InsertionItemViewHolder(itemBinding.root) {
        private val street = itemBinding.addressStreet
        private val street2 = itemBinding.addressStreet2
        private val postalCode = itemBinding.addressPostalCode
        private val stateCountry = itemBinding.addressStateCountry

        /**
         * Binds the item to the views.
         *
         * @param item The data for this item.
         */
        fun bind(item: ModelAddress, selected: Boolean) {
            street.text = item.street
            postalCode.text = item.zipCode
            stateCountry.text = "${item.city} - ${item.country}"
            // The second street line is hidden for both null and empty values.
            if (item.street2.isNullOrEmpty()) {
                street2.visibility = View.GONE
            } else {
                street2.visibility = View.VISIBLE
                street2.text = item.street2
            }
            // Set on every bind for the same recycling reason as in ContactViewHolder.
            itemView.background = if (selected) {
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.address_item_background_selected
                )
            } else {
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.address_item_background
                )
            }
        }

        companion object {
            /**
             * Creates and returns [AddressViewHolder] objects.
             *
             * @param parent The view group that will be the parent of the created [InsertionItemViewHolder]'s views.
             * @param clickListener An event handler that will be executed when the view is clicked.
             */
            fun create(
                parent: ViewGroup, clickListener: (InsertionItemViewHolder) -> Unit
            ): AddressViewHolder {
                val itemBinding = AddressItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )

                return AddressViewHolder(itemBinding).also { holder ->
                    holder.itemView.setOnClickListener { dispatchClick(clickListener, holder, it) }
                }
            }

            /**
             * Executes the [clickListener] whenever the holder's view is clicked.
             */
            private fun dispatchClick(
                clickListener: (InsertionItemViewHolder) -> Unit,
                holder: AddressViewHolder,
                view: View
            ) {
                clickListener(holder)
            }
        }
    }

    /**
     * A view holder showing a section title.
     *
     * @param itemBinding takes a [InsertionSectionTitleBinding].
     */
    class TitleViewHolder(itemBinding: InsertionSectionTitleBinding) :
        InsertionItemViewHolder(itemBinding.root) {

        private val title = itemBinding.titleTextView

        /**
         * Shows the given text as the title.
         *
         * @param text The title text.
         */
        fun bind(text: String) {
            title.text = text
        }

        companion object {
            /**
             * Creates and returns [TitleViewHolder] objects.
             *
             * @param parent The view group that will be the parent of the created [InsertionItemViewHolder]'s views.
             * @param clickListener An event handler that will be executed when the view is clicked.
             */
            fun create(
                parent: ViewGroup, clickListener: (InsertionItemViewHolder) -> Unit
            ): TitleViewHolder {
                val itemBinding = InsertionSectionTitleBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )

                return TitleViewHolder(itemBinding).also { holder ->
                    holder.itemView.setOnClickListener { dispatchClick(clickListener, holder, it) }
                }
            }

            /**
             * Executes the [clickListener] whenever the holder's view is clicked.
             */
            private fun dispatchClick(
                clickListener: (InsertionItemViewHolder) -> Unit, holder: TitleViewHolder, view: View
            ) {
                clickListener(holder)
            }
        }
    }

    class ButtonViewHolder(itemBinding: InsertionAddressItemBinding) :
        InsertionItemViewHolder(itemBinding.root) {

        private val button = itemBinding.button

        fun bindText(text: String) {
            button.text = text
        }

        companion object {
            /**
             * Creates and returns [ButtonViewHolder] objects.
             *
             * @param parent The view group that will be the parent of the created [InsertionItemViewHolder]'s views.
             * @param clickListener An event handler that will be executed when the button is clicked.
             */
            fun create(
                parent: ViewGroup,
                clickListener: (InsertionItemViewHolder) -> Unit
            ): ButtonViewHolder {
                val itemBinding = InsertionAddressItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                // Only the inner button is clickable here, while the other holders register on the
                // whole item view.
                return ButtonViewHolder(itemBinding).also { holder ->
                    holder.button.setOnClickListener {
                        dispatchClick(
                            clickListener,
                            holder,
                            it
                        )
                    }
                }
            }

            /**
             * Executes the [clickListener] whenever the holder's button is clicked.
             */
            private fun dispatchClick(
                clickListener: (InsertionItemViewHolder) -> Unit,
                holder: ButtonViewHolder,
                view: View
            ) {
                clickListener(holder)
            }
        }
    }
}
