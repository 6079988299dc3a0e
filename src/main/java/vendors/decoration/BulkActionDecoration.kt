/*
 * Paints extra content on a vendor list RecyclerView: a divider under the first attached row whose
 * view type equals columnCount, and a copy of the bulk action row across the top whenever the
 * first attached child is not a VendorHeaderViewHolder. The row's view holder is inflated once and
 * is rebound, measured, laid out and drawn straight onto the canvas on every onDrawOver pass, so
 * it is never added as a real child. getItemOffsets reserves the space that onDraw fills with the
 * divider. Model answers and dimensions are read lazily on first use and then kept.
 */
package vendors.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.consent.ui2.VendorListViewModel
import io.didomi.sdk.e2_2
import io.didomi.sdk.f2_2
import io.didomi.sdk.j2_2
import vendorlist.ui.BulkActionViewHolder
import vendorlist.ui.VendorHeaderViewHolder
import vendorlist.ui.VendorsAdapter

/**
 * Draws the bulk action row over the top of a [RecyclerView], with a divider below it
 */
internal class BulkActionDecoration(
    recyclerView: RecyclerView,
    model: VendorListViewModel,
    private val listener: VendorsAdapter.Listener
) : RecyclerView.ItemDecoration() {

    /**
     * True only when the model has no consentable vendors, which makes onDrawOver skip the
     * overlay.
     */
    private val bulkActionEnabled by lazy { !model.hasConsentableVendors() }

    private val bulkActionHolder by lazy {
        // Passing false for attachToRoot keeps the inflated view out of the RecyclerView's
        // children.
        val view = LayoutInflater.from(recyclerView.context).inflate(j2_2.w, recyclerView, false)
        BulkActionViewHolder(view, model, listener)
    }

    // View type of the row that gets the divider below it
    private val columnCount by lazy {
        // With consentable vendors, rows of view type 2 get the divider, otherwise rows of type 1.
        when (model.hasConsentableVendors()) {
            true -> 2
            else -> 1
        }
    }

    private val dividerPaint by lazy {
        val paint = Paint()
        paint.color = ContextCompat.getColor(recyclerView.context, e2_2.a)
        paint
    }

    // The divider itself takes the "bottomSpacing"
    private val topSpacing by lazy { recyclerView.resources.getDimension(f2_2.i) }
    private val bottomSpacing by lazy { recyclerView.resources.getDimension(f2_2.j) }
    private val startSpacing by lazy { recyclerView.resources.getDimension(f2_2.k) }
    private val endSpacing by lazy { recyclerView.resources.getDimension(f2_2.l) }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // For example, bottomSpacing 2.0 plus startSpacing 8.5 reserves 10 pixels below the row,
        // since toInt truncates.
        if (parent.getChildViewHolder(view).itemViewType == columnCount) {
            outRect.set(0, 0, 0, (bottomSpacing + startSpacing).toInt())
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        (parent.adapter?.itemCount?.minus(1))?.let { lastItemToCheck ->
            for (i in 0..lastItemToCheck) {
                // getChildAt returns null past the last attached child, which ends the search
                // before itemCount is reached.
                val child = parent.getChildAt(i) ?: return
                if (parent.getChildViewHolder(child).itemViewType == columnCount) {
                    // Both sides are inset by endSpacing, and the divider fills the top of the gap
                    // reserved in getItemOffsets.
                    c.drawRect(
                        endSpacing,
                        child.bottom.toFloat(),
                        child.width - endSpacing,
                        child.bottom + bottomSpacing,
                        dividerPaint
                    )
                    // Only the first matching attached row gets a divider.
                    return
                }
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // The bulk action row is only drawn over the list when the model has consentable vendors
        if (bulkActionEnabled) {
            return
        }

        // With the header still first, nothing is overlaid.
        if (parent.getChildViewHolder(parent.getChildAt(0)) is VendorHeaderViewHolder) {
            return
        }

        parent.children.forEachIndexed { i, child ->
            val txtBulkActions = bulkActionHolder
            txtBulkActions.bind()
            val txtView = txtBulkActions.itemView

            val widthSpec =
                View.MeasureSpec.makeMeasureSpec(child.measuredWidth, View.MeasureSpec.EXACTLY)
            val heightSpec =
                View.MeasureSpec.makeMeasureSpec(child.measuredHeight, View.MeasureSpec.UNSPECIFIED)

            // Width is forced to the child's width while height is unconstrained, then layout pins
            // the row to the band from 0 to topSpacing.
            txtView.measure(widthSpec, heightSpec)
            txtView.layout(child.left, 0, child.right, topSpacing.toInt())
            txtView.draw(c)

            // Draw the divider below the bulk action row once
            if (i == 0) {
                // The divider sits directly under the overlay band, from topSpacing down to
                // topSpacing plus bottomSpacing.
                c.drawRect(
                    endSpacing,
                    topSpacing,
                    child.width - endSpacing,
                    topSpacing + bottomSpacing, dividerPaint
                )
            }
        }
    }

}
