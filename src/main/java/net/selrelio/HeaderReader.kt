/*
 * Reads header lines from a buffered source into OkHttp Headers, stopping at the first empty line.
 * A single headerLimit budget is shared by every readLine call on the instance, so the whole block
 * is capped rather than each line.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package net.selrelio

import okio.BufferedSource as ActionResponse
import okhttp3.Headers
import java.io.EOFException

class HeaderReader(
        private val source: ActionResponse) {
    private var headerLimit = HEADER_LIMIT

    @Throws(EOFException::class)
    fun readHeaders(): Headers {
        val builder = Headers.Builder()
        // parse the result headers until the first blank line
        while (true) {
            val line = readLine()
            if (line.isEmpty()) break
            builder.addLenient(line)
        }

        return builder.build()
    }

    @Throws(EOFException::class)
    fun readLine(): String {
        // Throws EOFException if the source ends or no line break appears within the remaining
        // budget.
        val line = source.readUtf8LineStrict(headerLimit)
        // Only the text length is charged, not the terminator; for example, a 100-character line
        // leaves 262044.
        headerLimit -= line.length.toLong()
        return line
    }

    companion object {
        /**
         * Maximum total length of the header lines read.
         */
        const val HEADER_LIMIT = (256 * 1024).toLong()
    }
}
