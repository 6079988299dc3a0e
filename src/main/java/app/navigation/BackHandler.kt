/*
 * Three chained back-press hooks: handleBack reaches onBackPressed, which consumes nothing unless
 * one of the names is overridden.
 */
package app.navigation

/**
 * A screen that may take the back press itself. True consumes the press, false leaves it to the
 * caller. A screen overrides one of the three names; each falls through to the next.
 */
interface BackHandler {
    fun handleBack(): Boolean = handleBackPressed()

    fun handleBackPressed(): Boolean = onBackPressed()

    fun onBackPressed(): Boolean = false
}
