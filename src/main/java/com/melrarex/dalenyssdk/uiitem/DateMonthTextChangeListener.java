package com.melrarex.dalenyssdk.uiitem;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * TextWatcher used to validate the entry of a month in a EditText for a date.
 * A single digit above 1 gets a leading 0 added, a single 0 or 1 waits for a second digit,
 * and a two-digit value above 12 is replaced by 12.
 */
public class DateMonthTextChangeListener implements TextWatcher {
    String newChar;
    EditText editText;
    String mLastInput;
    View container;

    public DateMonthTextChangeListener(EditText editText, View container) {
        this.editText = editText;
        this.container = container;
    }

    /**
     * Check that the month is between 01 and 12
     * @param editable      the value entered in the EditText
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String input = editable.toString();

        // A third character replaces the whole text with only that character, so typing over "12"
        // with 5 leaves "5". The resulting edit calls this watcher again.
        if (editable.length() > 2){ // not more than 2 digits
            this.editText.setText(newChar);
            this.editText.setSelection(this.editText.getText().toString().length());
        } else if (editable.length() == 1) { // 0 or 1 waits for a second digit, anything higher gets a leading 0
            // This throws on a non-digit, so the field has to accept digits only.
            if (Integer.parseInt(input) <= 1) {
                return;
            }
            // Setting "05" triggers this watcher again, and the length-two branch then moves focus
            // a second time.
            this.editText.setText("0" + this.editText.getText().toString());
            // The next focus down id must name a view inside the container, or findViewById
            // returns null.
            this.container.findViewById(this.editText.getNextFocusDownId()).requestFocus();
        } else if (editable.length() == 2) { // if its 2 digits it must be 09 or 10 or 11 or 12 etc. not higher than 12.
            // "13" becomes "12", while "00" is still accepted.
            if (Integer.parseInt(input) > 12) {
                this.editText.setText("12");
            }
            this.container.findViewById(this.editText.getNextFocusDownId()).requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        mLastInput = String.valueOf(charSequence);
    }

    /**
     * Allows you to know the last character entered by the user
     * @param sequence      the current text
     * @param start         the position where the change starts
     * @param before        unused parameter
     * @param count         unused parameter
     */
    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        newChar = "";
        // The character at the change position is kept so that the length check in
        // afterTextChanged can restart the field with it.
        if (start < sequence.length()) newChar = String.valueOf(sequence.charAt(start));
    }
}
