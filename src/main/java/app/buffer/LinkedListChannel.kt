/*
 * Builds on AbstractChannel with a buffer that reports itself as never full and always empty. An
 * offer goes first through the base offerInternal, and a send that comes back as retry is passed
 * to sendBuffered. On close, callUndeliveredHandlers resumes plain sends with the Closed token and
 * passes the elements of handler-carrying sends to s_2.c.
 */
package app.buffer

import kotlinx.coroutines.internal.f0_2
import kotlinx.coroutines.internal.s_2

internal open class LinkedListChannel<E> : AbstractChannel<E> {

    constructor(onUndeliveredElement: ((E) -> Unit)?) : super(onUndeliveredElement)

    /**
     * The four buffer flags are fixed and final, so subclasses cannot change how the buffer is
     * reported.
     */
    protected final override val isBufferAlwaysFull: Boolean get() = false

    protected final override val isBufferFull: Boolean get() = false

    protected final override val isBufferAlwaysEmpty: Boolean get() = true

    protected final override val isBufferEmpty: Boolean get() = true

    // list holds either a single Send or an ArrayList of them, walked from the last one
    protected override fun callUndeliveredHandlers(list: Any?, closed: Closed<*>) {
        // Carries the result of s_2.c from one handler-carrying send to the next; a non-null value
        // is thrown once, after the walk ends.
        var handlingException: f0_2? = null
        if (list != null) {
            if (list !is ArrayList<*>) {
                when (val send = list as Send) {
                    is SendElement.SendElementWithHandler ->
                        onUndeliveredElement?.let {
                            handlingException = s_2.c(it, send.element, null)
                        }
                    else ->
                        send.resumeSendClosed(closed)
                }
            } else {
                // For sends [a, b, c] the order is c, b, then a.
                for (index in list.size - 1 downTo 0) {
                    when (val send = list[index] as Send) {
                        is SendElement.SendElementWithHandler -> {
                            val handler = onUndeliveredElement
                            handlingException = if (handler == null) null else s_2.c(handler, send.element, handlingException)
                        }
                        else ->
                            send.resumeSendClosed(closed)
                    }
                }
            }
        }
        handlingException?.let {
            throw it
        }
    }

    protected override fun offerInternal(element: E): Any {
        while (true) {
            // Repeats until a terminal result. An undefined from the base offer, or a null from
            // sendBuffered, returns undefined. A Closed from either call is returned as is, and
            // any other sendBuffered result starts another pass.
            when (val offered = super.offerInternal(element)) {
                InsertionGrant.undefined -> return InsertionGrant.undefined
                InsertionGrant.retry -> {
                    // not taken: try to buffer it, else offer again
                    when (val buffered = sendBuffered(element)) {
                        null -> return InsertionGrant.undefined
                        is Closed<*> -> return buffered
                    }
                }
                is Closed<*> -> return offered
                else -> error("Invalid offerInternal result $offered")
            }
        }
    }
}
