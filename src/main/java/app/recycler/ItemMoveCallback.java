/*
 * Reports a RecyclerView item moving between positions, with both view holders involved.
 */
package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemMoveCallback {
    void onItemMoved(int fromPosition, int toPosition, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target);
}
