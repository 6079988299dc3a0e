/*
 * Waits for the start-up load, then gives a ParameterPresenter one required FLOAT property and no
 * values. It runs the presenter's check and binds row 0 into the row view that FormViewFactory
 * makes for FLOAT. The check runs before the bind, so the row is bound with the failed state. The
 * expected text comes from FieldValue.resolveMessage rather than being written here, so the test
 * follows that wording.
 */
package ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.parameter.FieldValue
import app.parameters2.ParameterPresenter
import app.ui.form.FormViewFactory
import app.ui.form.ItemViewHolder
import eu.fenrifen.core.models.ModelProperty
import eu.fenrifen.core.models.parameters.PropertyType
import eu.fenrifen.mbd.MBDApplication
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import session.LoadResult
import support.SeedServer

/**
 * A form step checked with a required field left empty (the posting form's price): the check
 * fails and the row the form list binds shows the required message under itself.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class RequiredFieldTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    /**
     * Gives the view itself if it is a TextView, then its descendants depth first.
     */
    private fun View.texts(): List<TextView> =
        listOfNotNull(this as? TextView) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).texts() } } ?: emptyList())

    @Test
    fun anEmptyRequiredPriceFailsTheCheckAndShowsItsMessage() {
        val application = RuntimeEnvironment.getApplication() as MBDApplication
        var loaded: LoadResult? = null
        // Keeps the latest result. A new LiveData observer is first handed the current value, so a
        // load that has already ended is seen at once.
        application.adManager!!.getResult().observeForever { loaded = it.peekContent() }
        val deadline = System.currentTimeMillis() + 30_000
        // Any result other than SyncStateLoading ends the wait.
        while (loaded == null || loaded == LoadResult.SyncStateLoading) {
            check(System.currentTimeMillis() < deadline) { "the start-up load did not end" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val price = ModelProperty(null, "prix", "Price", PropertyType.FLOAT, true, null, true, null,
            null, null, null, null, null, null, null, null, null)
        val presenter = ParameterPresenter()
        // No values for any property, so the price is empty.
        presenter.setData(listOf(price), LinkedHashMap())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The cast fails if the factory returns another kind of holder; the holder's item is the
        // row view.
        val row = (FormViewFactory().createViewHolder(PropertyType.FLOAT, activity) as ItemViewHolder).item as View

        // updateSelectionState gives false when a required field is empty.
        assertFalse(presenter.updateSelectionState())
        presenter.bindView(0, row as app.ui.form.ParameterFieldView)

        // The message for this property with no value; the !! fails if there is none.
        val message = FieldValue.resolveMessage(price, null)!!
        val shown = row.texts().filter { it.text.toString() == message }
        // Exactly one TextView must show the message, and it must be visible; a second copy, shown
        // or hidden, also fails.
        assertEquals(listOf(View.VISIBLE), shown.map { it.visibility })
    }
}
