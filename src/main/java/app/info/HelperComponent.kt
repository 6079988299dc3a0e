/*
 * onHelperClick reaches onInfoClick through onHelperClicked; overriding any one link cuts off the
 * links after it.
 */
package app.info

/**
 * Told when the info helper (the "i" next to a form row) is tapped. A row overrides one of the
 * three names; each falls through to the next.
 */
interface HelperComponent {
    fun onHelperClick() = onHelperClicked()

    fun onHelperClicked() = onInfoClick()

    fun onInfoClick() {}
}
