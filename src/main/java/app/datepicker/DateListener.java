/*
 * Callback contract that receives the new Date when the date changes.
 */
package app.datepicker;

import java.util.Date;

public interface DateListener {

    void onDateChanged(Date date);
}
