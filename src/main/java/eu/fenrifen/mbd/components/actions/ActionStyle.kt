/*
 * Chooses between the primary and the secondary look of an action button.
 */
package eu.fenrifen.mbd.components.actions

/** How an action button of an actions section is drawn: the filled main action or the other. */
enum class ActionStyle {
    Primary,
    Secondary
}
