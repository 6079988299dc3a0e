/*
 * Wraps one optional link; hasLink is false for null, empty or whitespace-only text.
 */
package attributes

/** The link an attribute row opens when tapped (none when [link] is null or blank). */
class AttributeLink(val link: String?) {
    val hasLink: Boolean get() = !link.isNullOrBlank()
}
