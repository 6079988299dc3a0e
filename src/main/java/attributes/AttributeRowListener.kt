/*
 * A single-method callback that receives the tapped row's AttributeLink.
 */
package attributes

/** Told when the value of an attribute row that carries a link is tapped. */
interface AttributeRowListener {
    fun onAttributeLinkClick(model: AttributeLink)
}
