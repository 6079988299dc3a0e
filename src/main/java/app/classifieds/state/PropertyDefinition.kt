/*
 * Describes one ad property: its name, whether it is searchable or multi-valued, and its values
 * keyed by numeric id.
 */
package app.classifieds.state

class PropertyDefinition(
    val searchable: Boolean,
    val values: Map<Int, String>,
    val multiValued: Boolean,
    val propertyName: String,
    extra1: String?,
    extra2: String?,
    extra3: String?,
    extra4: Int?,
)
