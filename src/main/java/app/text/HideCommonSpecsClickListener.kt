/*
 * A single callback; the checkbox's new state is not passed to it.
 */
package app.text

/** Told when the "hide common specs" checkbox is tapped. */
interface HideCommonSpecsClickListener {
    fun onClick()
}
