/*
 * Holds action styles keyed by string, and empty() gives one with no buttons.
 */
package buttons

import eu.fenrifen.mbd.components.actions.ActionStyle

class ActionsSectionModel(
    val buttons: Map<String, ActionStyle>
) {

    companion object {

        fun empty() = ActionsSectionModel(emptyMap())

    }
}
