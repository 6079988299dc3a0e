/*
 * Builds the actions section model from two translated labels, the primary one first and then the
 * secondary one, reading the shared translations again each time the property is read.
 */
package app.actions

import ad.view2.AddressProvider
import app.codes.FieldCode
import app.root.AppContainer
import buttons.ActionsSectionModel
import eu.fenrifen.mbd.components.actions.ActionStyle

/**
 * The handler of the ad screen's actions section (AdType.Text): the call and message buttons,
 * labelled with their translations. The section reports a click by the label, which is the key
 * AdCntActionsSectionFragment.onActionClick compares with.
 */
class ActionsHandler : AddressProvider {
    val actions: ActionsSectionModel
        get() {
            val translations = AppContainer.resources.translation
            // Two labels that translate to the same text would share one map key, leaving a single
            // action in the section.
            return ActionsSectionModel(
                linkedMapOf(
                    translations.translate(FieldCode.Code80006.code) to ActionStyle.Primary,
                    translations.translate(FieldCode.Code80007.code) to ActionStyle.Secondary
                )
            )
        }
}
