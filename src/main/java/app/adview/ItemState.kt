package app.adview

import form.StepState

/**
 * One step of the ad form's step bar: its position and how it shows at the start.
 */
class ItemState(
    val index: Int,
    val state: StepState = StepState.Unselected
)
