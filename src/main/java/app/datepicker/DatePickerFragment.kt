/*
 * Shows a date picker dialog that starts on a date given to newInstance, stores the picked date in
 * the view model and then tells an optional listener. The date goes newInstance → selectedDate →
 * viewModel.date in onCreate → the dialog's starting fields in onCreateDialog, and onDateSet
 * replaces it.
 */
package app.datepicker

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import app.navigation.ViewModelHostFragment
import app.support2.Delegates
import java.util.Calendar
import java.util.Date

class DatePickerFragment :
    ViewModelHostFragment<DateViewModel>(DateViewModel::class.java),
    DatePickerDialog.OnDateSetListener {

    var listener by Delegates.weak<DateListener>()

    /**
     * Kept only in memory, not in arguments or a Bundle, so only onCreate of this same instance
     * can read it.
     */
    private var selectedDate: Date? = null

    companion object {
        fun newInstance(selectedDate:Date?): DatePickerFragment {
            return DatePickerFragment().apply {
                setSelectedDate(selectedDate)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After recreation selectedDate is null again, so skipping this keeps the date the view
        // model already has.
        if (savedInstanceState == null) {
            viewModel.date = selectedDate
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Use the current date as the default date in the picker
        val c = Calendar.getInstance()

        viewModel.date?.let { c.time = it }

        val year = c.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects.
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        // Create a new instance of DatePickerDialog and return it
        return DatePickerDialog(requireContext(), this, year, month, day)
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // set(year, month, day) changes only those fields, so the stored Date keeps the current
        // time of day from getInstance.
        Calendar.getInstance().run {
            set(year, month, dayOfMonth)
            viewModel.date = this.time
        }

        listener?.onDateChanged(viewModel.date)
    }

    private fun setSelectedDate(date:Date?) {
        this.selectedDate = date
    }
}
