/*
 * Formats nullable values as strings, returning null for a null input instead of the text "null".
 */
package com.melrarex.dalenyssdk.util

import java.text.DateFormat
import java.util.Date

class NullUtils {
    companion object {
        @JvmStatic
        fun <T> toString(nullable: T?): String? {
            return nullable?.let { it -> it.toString() }
        }

        @JvmStatic
        fun toString(date: Date?, df: DateFormat): String? {
            return date?.let { df.format(it) }
        }
    }
}
