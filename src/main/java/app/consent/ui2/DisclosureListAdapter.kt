/*
 * Shows a fixed three-row list for one legal type: a header, a title built from the selected
 * vendor and the legal type's title, and the legal type's text. Each item maps to a view type, and
 * each view type maps to a view holder factory. The bind step casts the item according to the
 * holder type, so the two mappings must stay in step. Stable ids come from the items' own ids.
 */
package app.consent.ui2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.consent.ui.DividerViewHolder
import app.consent.ui.LegalDescriptionViewHolder
import app.consent.ui.ReadMoreViewHolder
import listitems.ListItem
import listitems.ListItem.HeaderItem
import listitems.ListItem.TextItem
import listitems.ListItem.TitleItem

class DisclosureListAdapter(
    private val model: ConsentViewModel,
    private val legalType: DisclosureLegalType,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items: MutableList<ListItem> = mutableListOf()

    init {
        // The items are built in init so getItemCount is valid from construction. setHasStableIds
        // runs here, before any RecyclerView can attach, which the framework requires.
        this.buildItems()
        setHasStableIds(true)
    }

    /**
     * Rebuilds the list in place but calls no notify method, so an attached RecyclerView only sees
     * the new rows after the adapter is notified elsewhere.
     */
    fun buildItems() {
        items.clear()
        items.add(HeaderItem())
        // If there is no selected vendor, or its value is null, the title is given an empty
        // string.
        val vendor: String = model.selectedVendor?.value?.l() ?: ""
        items.add(TitleItem(vendor, model.getLegalTypeTitle(legalType)))
        items.add(TextItem(model.getLegalTypeText(legalType)))
    }

    override fun getItemCount(): Int = items.size

    /**
     * The stable id is the hash of the item's id converted to Long.
     */
    override fun getItemId(position: Int): Long = items[position].id.hashCode().toLong()

    override fun getItemViewType(position: Int): Int {
        // There is no else branch, so this when expression only compiles while these three
        // branches cover every ListItem subtype.
        return when (items[position]) {
            is HeaderItem -> ListItem.headerViewType()
            is TextItem -> ListItem.textViewType()
            is TitleItem -> ListItem.titleViewType()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // DividerViewHolder rows match neither branch and bind nothing. The casts below are safe
        // only because onCreateViewHolder pairs title rows with ReadMoreViewHolder and text rows
        // with LegalDescriptionViewHolder.
        when (holder) {
            is LegalDescriptionViewHolder -> {
                val textItem: TextItem = items[position] as TextItem
                holder.setLegalDescription(textItem.text)
            }
            is ReadMoreViewHolder -> {
                val titleItem: TitleItem = items[position] as TitleItem
                holder.setContent(
                    titleItem.title,
                    titleItem.description,
                )
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder =
        when (viewType) {
            ListItem.titleViewType() -> ReadMoreViewHolder.FACTORY.create(parent)
            ListItem.textViewType() -> LegalDescriptionViewHolder.FACTORY.create(parent)
            ListItem.headerViewType() -> DividerViewHolder.FACTORY.create(parent)
            else -> {
                // Any view type not produced by getItemViewType ends here and throws.
                throw ClassCastException("Unknown viewType $viewType")
            }
        }
}
