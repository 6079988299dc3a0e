/*
 * Shows DatePickerFragment in a bare FragmentActivity and reads the DatePickerDialog it opened. It
 * then calls onDateSet directly, instead of pressing the dialog's button, and checks the Date that
 * the DateListener gets.
 */
package ui

import android.app.DatePickerDialog
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.datepicker.DateListener
import app.datepicker.DatePickerFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.Date

/** The date picker opens on the date it is given and hands the picked date back to its caller. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DatePickerTest {

    /**
     * Every date the listener gets is kept, so single() later proves there was exactly one call.
     */
    private val picked = mutableListOf<Date?>()
    private val caller = object : DateListener {
        override fun onDateChanged(date: Date?) {
            picked += date
        }
    }

    /**
     * Calendar months are zero-based, hence the MARCH and JULY constants; the time of day stays at
     * now, and only date fields are compared.
     */
    private fun calendar(year: Int, month: Int, day: Int): Calendar =
        Calendar.getInstance().apply { set(year, month, day) }

    @Test
    fun thePickedDateGoesBackToTheCaller() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val picker = DatePickerFragment.newInstance(calendar(2024, Calendar.MARCH, 5).time)
        picker.listener = caller
        picker.show(activity.supportFragmentManager, "date")
        // Runs the show transaction; until it runs, no dialog exists.
        shadowOf(Looper.getMainLooper()).idle()

        // Fails with a cast error if the latest dialog is of another type.
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        assertEquals(5, dialog.datePicker.dayOfMonth)
        assertEquals(Calendar.MARCH, dialog.datePicker.month)

        picker.onDateSet(dialog.datePicker, 2025, Calendar.JULY, 14)

        // The !! fails if the listener was handed null.
        val result = Calendar.getInstance().apply { time = picked.single()!! }
        assertEquals(2025, result.get(Calendar.YEAR))
        assertEquals(Calendar.JULY, result.get(Calendar.MONTH))
        assertEquals(14, result.get(Calendar.DAY_OF_MONTH))
    }
}
