/*
 * Builds a query string from a form body's already-encoded name/value pairs, joined by "&"; an
 * empty body gives an empty string.
 */
package app.net

import okhttp3.FormBody as KeyValueList

fun KeyValueList.toQueryString() =
    mutableListOf<String>().also { qs ->
        val count = size
        if (count > 0) {
            var i = 0
            do {
                val n = i + 1
                qs.add("${encodedName(i)}=${encodedValue(i)}")
                i = n
            } while (n < count)
        }
    }.joinToString("&")
