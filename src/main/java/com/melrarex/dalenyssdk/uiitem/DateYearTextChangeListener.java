package com.melrarex.dalenyssdk.uiitem;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * TextWatcher used to validate the entry of a year in a EditText for a date.
 * Control if the value entered by the user has less than or equal to 2 characters.
 */
public class DateYearTextChangeListener implements TextWatcher {
    String newChar;
    EditText editText;
    String mLastInput;
    View container;

    public DateYearTextChangeListener(EditText editText, View container) {
        this.editText = editText;
        this.container = container;
    }

    /**
     * Check that the year has less than or equal to 2 characters
     *
     * @param editable the value entered in the EditText
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // A third digit restarts the field with only the character just typed.
        if (editable.length() > 2) { // not more than 2 digits
            this.editText.setText(newChar);
            this.editText.setSelection(this.editText.getText().toString().length());
        } else if (editable.length() > 1) {
            this.container.findViewById(this.editText.getNextFocusDownId()).requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        mLastInput = String.valueOf(charSequence);
    }

    /**
     * Allows you to know the last character entered by the user
     *
     * @param sequence the current text
     * @param start    the position where the change starts
     * @param before   unused parameter
     * @param count    unused parameter
     */
    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // allows this var to be not null
        newChar = "";
        // When the change removes text, start may be at the end, and newChar stays empty.
        if (start < sequence.length()) newChar = String.valueOf(sequence.charAt(start));
    }
}
