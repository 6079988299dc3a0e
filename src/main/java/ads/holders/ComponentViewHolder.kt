/*
 * Wraps an ItemCardView as the whole RecyclerView item view, exposed as component.
 */
package ads.holders

import androidx.recyclerview.widget.RecyclerView

import app.ui.offer.ItemCardView

class ComponentViewHolder(val component: ItemCardView) : RecyclerView.ViewHolder(component)
