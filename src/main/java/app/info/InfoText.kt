/*
 * Holds one info string; the empty companion allows companion-level extensions.
 */
package app.info

class InfoText(val text: String) {
    companion object
}
