/*
 * Lets RecyclerView items be reordered by long-press drag while swiping stays off. The add holder
 * of PhotoPickerAdapter cannot move, a dragged item is drawn at half opacity, and each move is
 * handed to ItemMoveCallback with both adapter positions and holders.
 */
package app.recycler

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.posting.ui.PhotoPickerAdapter

/**
 * Callback that lets the views of a RecyclerView be dragged and moved.
 */
class SwipeCallback(
    private val listener: ItemMoveCallback
): ItemTouchHelper.Callback() {
    /**
     * Left empty because the swipe flags are 0, so ItemTouchHelper never starts a swipe.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        if (viewHolder is PhotoPickerAdapter.AddViewHolder) {
            // Gives no drag or swipe direction, so the add holder stays in place.
            return ItemTouchHelper.Callback.makeMovementFlags(0, 0)
        }
        val dragFlags = 15
        val swipeFlags = 0
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun isLongPressDragEnabled(): Boolean {
        super.isLongPressDragEnabled()
        return true
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // Full opacity returns once the user lets go of the item.
        viewHolder.itemView.alpha = if (isCurrentlyActive) {
            0.5f
        } else {
            1.0f
        }
        super.onChildDraw(
            c,
            recyclerView,
            viewHolder,
            dX,
            dY,
            actionState,
            isCurrentlyActive
        )
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        listener.onItemMoved(
            viewHolder.adapterPosition,
            target.adapterPosition,
            viewHolder,
            target
        )
        // Returning true tells ItemTouchHelper the move was accepted, so dragging continues from
        // the new position.
        return true
    }
}
