/*
 * Three parameterless callbacks with no default bodies; an implementer must provide all three.
 */
package partners

/** Hears the partner buttons of an ad: financing, insurance and transport. */
interface PartnerItemListener {
    fun openPrimaryLink()

    fun openSecondaryLink()

    fun openShipping()
}
