/*
 * Adds read-only extension properties on ModelFilter that return the filter's own values, with no
 * conversion or defaults.
 */
package app.filter

import eu.fenrifen.core.models.ModelFilter

// A filter's fields under the names the filter maps copy them by: the bounds as longs, and the
// selectable and exclusive flags (getSelectable / getExclusive).
val ModelFilter.longMinimum: Long? get() = minimum
val ModelFilter.longMaximum: Long? get() = maximum
val ModelFilter.selectable: Boolean? get() = getSelectable()
val ModelFilter.exclusive: Boolean? get() = getExclusive()
