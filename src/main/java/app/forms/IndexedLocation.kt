/*
 * Pairs a location with an integer index and builds a comma-joined text label from them.
 */
package app.forms

class IndexedLocation(val location: Location2, val index : Int) {

    val label = "${index}, ${location.latitude}, ${location.longitude}"

}
