/*
 * Shows a SelectionAdapter over two options in a RecyclerView inside a plain activity. It taps the
 * rows' item views and checks what reaches the SelectionListener and adapter.items. With no mode
 * set, a tap reports its item and selects only that item; in Multiple mode, taps toggle items
 * without reporting them.
 */
package ui

import android.app.Activity
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.SelectionListener
import app.catalog.SelectionMode
import app.config2.SelectableList
import app.forms.SelectableItem
import app.forms.SimpleSelectOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import ui.selection.SelectionAdapter

/** The selection list of the pickers: a tap hands the chosen item back to the caller. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SelectionListTest {

    private val options = listOf(
        SimpleSelectOption(1, "FR", "France", null),
        SimpleSelectOption(2, "DE", "Germany", null),
    )
    private val chosen = mutableListOf<SelectableItem>()
    private val caller = object : SelectionListener {
        override fun onItemSelected(item: SelectableItem) {
            chosen += item
        }
    }
    // The adapter holds its data source weakly: the caller keeps it.
    private val source = SelectableList(options)
    private lateinit var adapter: SelectionAdapter
    private lateinit var list: RecyclerView

    @Before
    fun showList() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        adapter = SelectionAdapter()
        // The source and listener are set before the adapter is attached, so the first layout
        // already has them.
        adapter.dataSource = source
        adapter.listener = caller
        list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@SelectionListTest.adapter
        }
        activity.setContentView(list)
        // Lets the list lay out, so view holders exist for the taps to find.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tapRow(position: Int) {
        // The !! fails if the row is not laid out.
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aTapInASingleListReturnsTheItemToTheCaller() {
        tapRow(1)

        // The listener gets the tapped option exactly once.
        assertEquals(listOf<SelectableItem>(options[1]), chosen)
        assertEquals("Germany", (list.findViewHolderForAdapterPosition(1) as SelectionAdapter.ItemViewHolder).checkText.text.toString())
        // The tapped option is also the adapter's only selected item.
        assertEquals(listOf<SelectableItem>(options[1]), adapter.items)
    }

    @Test
    fun aMultipleListTogglesItsItemsWithoutReportingEachTap() {
        // Switched after the list is shown; the taps below follow it.
        adapter.selectionMode = SelectionMode.Multiple

        tapRow(0)
        tapRow(1)
        // A second tap on the first row unselects it, leaving only Germany selected.
        tapRow(0)

        assertTrue(chosen.isEmpty())
        assertEquals(listOf<SelectableItem>(options[1]), adapter.items)
    }
}
