/*
 * A single callback that carries only a string key, so the receiver dispatches by comparing
 * strings.
 */
package listeners

/** Told which action of an actions section was tapped, by the action's key (its label). */
interface ActionsSectionListener {
    fun onActionClick(key: String)
}
