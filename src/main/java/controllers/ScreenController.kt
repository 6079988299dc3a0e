/*
 * One callback taking a single flag, true when the screen is the root.
 */
package controllers

/** The controller a screen reports to: whether the screen is the root of its navigation stack. */
interface ScreenController {
    fun setRootScreen(isRoot: Boolean)
}
