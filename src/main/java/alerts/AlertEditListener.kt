/*
 * Both methods are abstract, so every implementer must handle cancelling and closing.
 */
package alerts

/**
 * Told by the alert edit screen how its editing ended: closed after the alert at the given
 * position was saved (a negative position when nothing changed), or cancelled.
 */
interface AlertEditListener {
    fun onEditCancelled()

    fun onEditClosed(port: Int)
}
