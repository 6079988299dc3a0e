/*
 * The four convenience members only forward to setCallback and getFragment, so implementers write
 * just those two. destination calls getFragment again on every read.
 */
package contactus

import app.navigation.BaseScreenFragment

/**
 * A contact-us screen as DialogRequestFactory hands it out: the screen to show and the callback
 * it reports to.
 */
interface ContactInfo {
    fun setCallback(callback: ContactCallback?)

    /** The screen itself, to show in a navigation host. */
    fun getFragment(): BaseScreenFragment

    fun setContactCallback(callback: ContactCallback?) = setCallback(callback)
    fun toFragment(): BaseScreenFragment = getFragment()
    fun build(): BaseScreenFragment = getFragment()
    val destination: BaseScreenFragment get() = getFragment()
}
