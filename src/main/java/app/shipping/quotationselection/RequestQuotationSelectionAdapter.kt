/*
 * Shows a vertical list where each entry of items becomes one row, followed by two extra rows
 * after the last item: a legal/privacy message row and a request-quotation button. The view type
 * is chosen from the position and the item subtype, and each type gets its own view and bind
 * method. User input goes to the listener: checkbox toggles also write the new checked flag back
 * into the CheckableItem, taps on the two legal links send an action code, and button taps call
 * onButtonClick. Callers can change the carrier count shown in the count row and toggle the
 * button's enabled state after creation.
 */
package app.shipping.quotationselection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.LegalTermsItemBinding
import app.classifieds.state.CarrierItem
import app.codes.FieldCode
import app.root.AppContainer
import app.repository.TranslationRepository
import app.support2.Delegates
import app.ui.checkbox.CheckableItemListener
import app.ui.checkbox.CheckableItemUiModel
import app.ui.checkbox.CheckableItemView
import app.ui.form.PlainViewHolder
import ui.helpers.dpToPx
import app.ui4.StyledText
import com.mbdiffusion.truckscorner.R
import buttons.ButtonStyle
import eu.fenrifen.uicomponents.button.MBDButtonComponent
import eu.fenrifen.uicomponents.text.MBDTextComponent
import eu.fenrifen.uicomponents.text.TextType

class RequestQuotationSelectionAdapter(
    val items: List<CarrierItem>,
    private var enabled: Boolean,
    listener: RequestQuotationSelectionAdapterListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Held through the Delegates.weak() delegate, so every use is null-checked; when it is null,
     * clicks on the legal links and checkboxes do nothing and the button gets no click handler.
     */
    private var listener: RequestQuotationSelectionAdapterListener? by Delegates.weak()

    /**
     * The constructor argument goes through the delegate's setter here, because a delegated
     * property cannot also be declared as a constructor property.
     */
    init {
        this.listener = listener
    }

    /**
     * Needs items to have at least two entries, since items[1] is read before the type check. If
     * that entry is not a CarriersCountItem, nothing changes and no row is refreshed.
     */
    fun updateCarrierCount(count: Int) {
        (items[CARRIERS_COUNT_POSITION] as? CarrierItem.CarriersCountItem)?.let {
            it.updateCount(count)
            notifyItemChanged(CARRIERS_COUNT_POSITION)
        }
    }

    /**
     * Rebinds every row, although only bindButton reads enabled.
     */
    fun setButtonEnabled(enable: Boolean) {
        enabled = enable
        notifyDataSetChanged()
    }

    /**
     * The two extra rows sit past the end of items. For example, 4 items give 6 rows: position 4
     * is the privacy message and position 5 is the button.
     */
    override fun getItemCount(): Int = items.size + 2

    /**
     * The two trailing positions are checked first, so items is only indexed with positions below
     * items.size.
     */
    override fun getItemViewType(position: Int): Int = when {
        position == itemCount - 2 -> VIEW_TYPE_PRIVACY_MESSAGE
        position == itemCount - 1 -> VIEW_TYPE_BUTTON
        else -> when (items[position]) {
            is CarrierItem.TitleItem -> VIEW_TYPE_TITLE
            is CarrierItem.CarriersCountItem -> VIEW_TYPE_CARRIERS_COUNT
            is CarrierItem.CheckableItem -> VIEW_TYPE_ITEM
        }
    }

    /**
     * Dispatches on the holder's view type rather than re-reading the item, so each cast matches
     * the view built in onCreateViewHolder; VIEW_TYPE_ITEM lands in the else branch.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_TITLE -> bindTitle(holder as PlainViewHolder, position)
            VIEW_TYPE_CARRIERS_COUNT -> bindCount(holder as PlainViewHolder, position)
            VIEW_TYPE_PRIVACY_MESSAGE -> bindPrivacyMessage(holder as PrivacyMessageViewHolder, position)
            VIEW_TYPE_BUTTON -> bindButton(holder as PlainViewHolder, position)
            else -> bindItem(holder as PlainViewHolder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // Title and count rows share one view class, differing only in the text style set at
            // bind time; both get 20dp side margins and a 15dp top margin.
            VIEW_TYPE_TITLE, VIEW_TYPE_CARRIERS_COUNT -> {
                val textComponent = MBDTextComponent(parent.context).apply {
                    layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    ).also { layoutParams ->
                        layoutParams.setMargins(
                            dpToPx(parent.context, 20f).toInt(),
                            dpToPx(parent.context, 15f).toInt(),
                            dpToPx(parent.context, 20f).toInt(),
                            0
                        )
                    }
                }
                PlainViewHolder(textComponent)
            }
            VIEW_TYPE_PRIVACY_MESSAGE -> {
                val binding = LegalTermsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PrivacyMessageViewHolder(binding)
            }
            VIEW_TYPE_BUTTON -> {
                PlainViewHolder(
                    MBDButtonComponent(parent.context).apply {
                        // The button row has no top margin, unlike the other programmatic rows.
                        layoutParams = ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                        ).also { layoutParams ->
                            layoutParams.setMargins(
                                dpToPx(parent.context, 20f).toInt(),
                                0,
                                dpToPx(parent.context, 20f).toInt(),
                                0
                            )
                        }
                    }
                )
            }
            else -> {
                PlainViewHolder(
                    CheckableItemView(parent.context).apply {
                        layoutParams = ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                        ).also { layoutParams ->
                            layoutParams.setMargins(
                                dpToPx(parent.context, 20f).toInt(),
                                dpToPx(parent.context, 15f).toInt(),
                                dpToPx(parent.context, 20f).toInt(),
                                0
                            )
                        }
                    }
                )
            }
        }

    private fun bindTitle(holder: PlainViewHolder, position: Int) {
        val item = items[position] as CarrierItem.TitleItem
        (holder.itemView as MBDTextComponent).bindModel(
            StyledText(item.text, TextType.Headline3)
        )
    }

    /**
     * Fills in the placeholder on each bind, leaving item.text unchanged. For example, with text
     * "%countCarriers% carriers" and count 3, the row shows "3 carriers".
     */
    private fun bindCount(holder: PlainViewHolder, position: Int) {
        val item = items[position] as CarrierItem.CarriersCountItem
        (holder.itemView as MBDTextComponent).bindModel(
            StyledText(item.text.replace(COUNT_PLACEHOLDER, "${item.count}"), TextType.Body1)
        )
    }

    private fun bindButton(holder: PlainViewHolder, position: Int) {
        with((holder.itemView as MBDButtonComponent)) {
            bindModel(
                ButtonStyle(
                    text = TranslationRepository.getTranslation(
                        AppContainer.session.translations,
                        FieldCode.RequestQuotationButton.code
                    ),
                    backgroundColor = R.color.colorPrimary,
                    pressedColor = R.color.colorPrimary_alpha_50
                )
            )
            // Disabled state is also shown visually: the button is drawn at half opacity when
            // disabled.
            holder.itemView.isEnabled = enabled
            holder.itemView.alpha = if (enabled) 1.0f else 0.5f

            // The bound position is captured in the click lambda so onButtonClick can compare it
            // later. Without a listener, the handler is cleared so a recycled view keeps no
            // earlier lambda.
            listener?.let { listener ->
                setOnClickListener { onButtonClick(holder, position, listener) }
            } ?: run {
                holder.itemView.setOnClickListener(null)
            }
        }
    }

    private fun bindPrivacyMessage(holder: PrivacyMessageViewHolder, position: Int) {
        val translations = AppContainer.session.translations
        holder.privacyMessage.text =
            TranslationRepository.getTranslation(translations, FieldCode.PrivacyMessage.code)
        holder.firstSelectableMessage.text =
            TranslationRepository.getTranslation(translations, FieldCode.FirstSelectableMessage.code)
        holder.secondSelectableMessage.text =
            TranslationRepository.getTranslation(translations, FieldCode.SecondSelectableMessage.code)
        // The position passed on is this row's own position, which equals items.size.
        holder.layoutFirstSelectable.setOnClickListener { onFirstSelectableClick(position, it) }
        holder.layoutSecondSelectable.setOnClickListener { onSecondSelectableClick(position, it) }
    }

    private fun onFirstSelectableClick(position: Int, view: View) {
        listener?.onItemAction(position, ACTION_FIRST_SELECTABLE)
    }

    private fun onSecondSelectableClick(position: Int, view: View) {
        listener?.onItemAction(position, ACTION_SECOND_SELECTABLE)
    }

    /**
     * The position is captured at bind time and used both for the callback and to find the item to
     * update.
     */
    private fun bindItem(holder: PlainViewHolder, position: Int) {
        with(items[position] as CarrierItem.CheckableItem) {
            val checkableItemListener = object : CheckableItemListener {
                override fun onCheckedChange(checked: Boolean) {
                    // The listener runs before checked is written, so if it reads
                    // items[position].checked it still sees the previous value.
                    listener?.onItemAction(position, null)
                    (items[position] as CarrierItem.CheckableItem).checked = checked
                }
            }
               (holder.itemView as CheckableItemView).bind(
                CheckableItemUiModel(text = text, checked = this.checked),
                checkableItemListener
            )
        }
    }

    /**
     * Ignores the tap if the holder now sits at a different position than the one captured when it
     * was bound, for example after rows shift without a rebind.
     */
    private fun onButtonClick(holder: RecyclerView.ViewHolder, position: Int, listener: RequestQuotationSelectionAdapterListener) {
        if ((holder as PlainViewHolder).absoluteAdapterPosition == position) {
            listener.onButtonClick()
        }
    }

    /**
     * onItemAction receives null for checkbox toggles, and the ACTION_ codes for the two
     * legal-message links.
     */
    interface RequestQuotationSelectionAdapterListener {
        fun onButtonClick()
        fun onItemAction(position: Int, action: Int?)
    }

    /**
     * Caches the binding's views once per holder so bindPrivacyMessage does no lookups.
     */
    class PrivacyMessageViewHolder(itemBinding: LegalTermsItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        val privacyMessage: TextView = itemBinding.tvPrivacyMessage
        val layoutFirstSelectable: ConstraintLayout = itemBinding.layoutFirstSelectableMessage
        val firstSelectableMessage: TextView = itemBinding.tvFirstSelectableMessage
        val layoutSecondSelectable: ConstraintLayout = itemBinding.layoutSecondSelectableMessage
        val secondSelectableMessage: TextView = itemBinding.tvSecondSelectableMessage
    }

    companion object {
        private const val VIEW_TYPE_TITLE = 1
        private const val VIEW_TYPE_CARRIERS_COUNT = 2
        private const val VIEW_TYPE_PRIVACY_MESSAGE = 3
        private const val VIEW_TYPE_BUTTON = 4
        private const val VIEW_TYPE_ITEM = 5

        // The carriers count item is always the second entry of the list
        private const val CARRIERS_COUNT_POSITION = 1

        /**
         * Sent as the action argument of onItemAction to tell the two legal-message links apart;
         * they differ from null, which marks checkbox changes.
         */
        private const val ACTION_FIRST_SELECTABLE = 10
        private const val ACTION_SECOND_SELECTABLE = 11

        /**
         * Literal token in CarriersCountItem.text that bindCount replaces with the current count.
         */
        private const val COUNT_PLACEHOLDER = "%countCarriers%"
    }
}
