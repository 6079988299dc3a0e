/*
 * Declares the home screen's list callbacks. The app-card listener's onApplicationClick forwards
 * to onApplicationClicked. RubricActionListener joins that listener with HomeViewListener into one
 * interface.
 */
package app.home.rubric

import app.home.HomeViewListener

/** The home screen's "other apps" list: a tapped application card, by position. */
interface HomeOurApplicationsAdapterListener {
    fun onApplicationClicked(position: Int)

    fun onApplicationClick(position: Int) = onApplicationClicked(position)
}

/** Everything the home screen's lists report to it: rubric taps, searches, list widths and app cards. */
interface RubricActionListener : HomeViewListener, HomeOurApplicationsAdapterListener
