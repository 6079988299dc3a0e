/*
 * A single callback that receives the count as an Int, with no default body.
 */
package promotion

/** Told when the promotion bar of the user's ad is tapped, with the promotion count it shows. */
interface PromotionBarListener {
    fun onValueSelected(value: Int)
}
