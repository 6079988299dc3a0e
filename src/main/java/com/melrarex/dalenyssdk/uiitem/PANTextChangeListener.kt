/*
 * Formats a card number field into groups of four as the user types, and reports the text without
 * spaces. The saved previous text tells growth from deletion. On growth, a space is put before the
 * last character at group boundaries; on deletion, a trailing space is stripped. The spacenumber
 * field counts inserted spaces to find the next boundary.
 */
package com.melrarex.dalenyssdk.uiitem

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class PANTextChangeListener(
        private val editText: EditText,
        private val actualTextCallback: (text: CharSequence) -> Unit
) : TextWatcher {

    private var mLastInput: String? = null
    private var spacenumber: Int = 0
    private var groupSize: Int = 0

    init {
        groupSize = 4
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        mLastInput = s.toString()
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        if (mLastInput?.length ?: 0 < s.length) {

            // With no spaces yet, the 5th character matches because 5 % 4 == 1, so "12345" becomes
            // "1234 5". Then spacenumber is 1, and the next space comes at length 10, turning
            // "1234 56789" into "1234 5678 9".
            if (s.length > 1 && s.length % groupSize == (spacenumber + 1) % groupSize) {
                val text = editText.text.toString()
                val head = text.substring(0, text.length - 1)
                val lastChar = text.substring(text.length - 1, text.length)

                editText.setText("$head $lastChar")
                editText.setSelection(editText.text.toString().length)

                spacenumber++
            }
        } else {
            val userText = editText.text.toString()
            if (userText.isNotEmpty() && " " == (userText[userText.length - 1]).toString()) {
                editText.setText(userText.substring(0, userText.length - 1))
                editText.setSelection(editText.text.toString().length)
                spacenumber--
            }
        }

        val appendable = StringBuilder()
        editText.text.map {
            if (!it.isWhitespace()) {
                appendable.append(it)
            }
        }
        actualTextCallback(appendable)
    }

}
