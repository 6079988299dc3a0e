/*
 * One callback with no arguments, so the receiver must know which field it serves.
 */
package app.notice

/** Told when the user taps a select field to choose its value. */
interface SelectListener {
    fun onSelectClicked()
}
