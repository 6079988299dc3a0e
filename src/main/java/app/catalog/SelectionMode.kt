/*
 * A two-value switch with no behavior of its own.
 */
package app.catalog

/** Whether a selection list takes one item (and reports it at once) or toggles several. */
enum class SelectionMode {
    Single,
    Multiple
}
