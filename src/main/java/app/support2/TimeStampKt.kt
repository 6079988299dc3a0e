/*
 * Gives the current time in milliseconds, negated, when it fits in an Int, and -1 otherwise.
 */
package app.support2

import java.util.Date

val Int.Companion.negativeTimeMillisInt: Int
    get() {
        val time = Date().time
        return -(time.toInt().takeIf { it.toLong() == time } ?: 1)
    }
