/*
 * One navigation callback, given the dealer's integer id.
 */
package listeners

/**
 * The screen hosting an ad screen: it opens the dealer page when the ad's seller is picked.
 */
interface AdFragmentListener {
    fun openDealer(dealerId: Int)
}
