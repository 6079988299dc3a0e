/*
 * Four display states of a form step, as enum constants.
 */
package form

/**
 * How a step of the ad form shows in the step bar: not reached yet, current, done, or locked.
 */
enum class StepState {
    Unselected,
    Selected,
    Validated,
    CantSelect
}
