/*
 * Declares the one property by which the ad view's sections are told apart.
 */
package app.feed.ads

import ads.AdType

/** A section of the ad view; its type tells which section it shows. */
interface AdSection {
    val type: AdType
}
