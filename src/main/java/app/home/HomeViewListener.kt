/*
 * Declares what the home rubric lists call on the screen. getWidth and onRubricClick forward
 * unchanged to getListWidth and onRubricClicked, which implementations provide along with
 * openSearch.
 */
package app.home

import androidx.recyclerview.widget.RecyclerView
import app.forms.SelectableItem
import eu.fenrifen.core.models.ModelSearchQuery

/**
 * The home screen as its rubric lists see it: the width a list lays its cells out in, a tapped
 * rubric, and a search to open. The adapters call the width and the tap under the short names.
 */
interface HomeViewListener {
    fun getListWidth(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>): Int
    fun onRubricClicked(rubric: SelectableItem, position: Int)
    fun openSearch(query: ModelSearchQuery)

    fun getWidth(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>): Int = getListWidth(adapter)
    /**
     * The second argument is passed on unchanged as the position.
     */
    fun onRubricClick(rubric: SelectableItem, id: Int) = onRubricClicked(rubric, id)
}
