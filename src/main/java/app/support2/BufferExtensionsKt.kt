/*
 * Writes a ByteString into a sink and returns that sink for chaining.
 */
package app.support2

import okio.ByteString as ActionResponse
import okio.BufferedSink as BufferSink

fun ActionResponse.appendTo(bufferedSink: BufferSink): BufferSink {
    bufferedSink.write(this)
    return bufferedSink
}
