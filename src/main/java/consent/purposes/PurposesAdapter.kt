/*
 * Shows the currently selected purpose as a fixed three-row list: a header row, a title row with
 * the purpose description and the legal description label, and a text row with the purpose name.
 * Rows are built at construction from the view model. View types map each item class to a holder
 * factory, and binding fills only the title and text rows.
 */
package consent.purposes

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import io.didomi.sdk.Purpose

import listitems.ListItem as DisplayItem
import app.consent.ui.DividerViewHolder as HeaderViewHolder
import app.consent.ui.LegalDescriptionViewHolder as TextViewHolder
import app.consent.ui.ReadMoreViewHolder as TitleViewHolder

class PurposesAdapter(private val model: PurposeSettingsViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items = mutableListOf<DisplayItem>()

    init {
        buildItems()
        // Stable ids must be enabled before the adapter gets observers, which is why this runs in
        // init.
        setHasStableIds(true)
    }

    /**
     * Build a list of items out of the selected purpose info
     */
    fun buildItems() {
        // Clearing first lets buildItems be called again, but it does not notify the adapter, so a
        // caller rebuilding later must notify RecyclerView itself.
        items.clear()

        items.add(DisplayItem.HeaderItem())

        // The selected purpose must be non-null here, or the cast throws.
        val description = model.getPurposeDescription(model.selectedPurposeLiveData.value as Purpose)
        items.add(DisplayItem.TitleItem(description, model.getPurposeLegalDescription()))

        items.add(DisplayItem.TextItem(model.selectedPurposeName))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return items.get(position).id.hashCode().toLong()
    }

    override fun getItemViewType(position: Int): Int {
        val item = items.get(position)
        // The when has no else branch, so a new item subtype needs a branch here.
        return when (item) {
            is DisplayItem.TitleItem -> DisplayItem.ItemViewTypes.title()
            is DisplayItem.TextItem -> DisplayItem.ItemViewTypes.text()
            is DisplayItem.HeaderItem -> DisplayItem.ItemViewTypes.header()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header rows are created but need no binding.
        if (holder is TextViewHolder) {
            val textItem = items.get(position) as DisplayItem.TextItem
            holder.setLegalDescription(textItem.text)
        } else if (holder is TitleViewHolder) {
            val titleItem = items.get(position) as DisplayItem.TitleItem
            holder.setContent(
                titleItem.title,
                titleItem.subtitle
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val type = DisplayItem.ItemViewTypes

        return if (viewType == type.title()) {
            TitleViewHolder.FACTORY.create(parent)
        } else if (viewType == type.text()) {
            TextViewHolder.FACTORY.create(parent)
        } else if (viewType == type.header()) {
            HeaderViewHolder.FACTORY.create(parent)

        } else {
            throw ClassCastException("Unknown viewType $viewType")
        }
    }

}
