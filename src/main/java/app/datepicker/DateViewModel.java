/*
 * Keeps the selected Date in a ViewModel so it outlives configuration changes; it is null until
 * set.
 */
package app.datepicker;

import androidx.lifecycle.ViewModel;

import java.util.Date;

public final class DateViewModel extends ViewModel {

    private Date date;

    public final Date getDate() {
        return date;
    }

    public final void setDate(Date date) {
        this.date = date;
    }
}
