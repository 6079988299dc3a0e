/*
 * Declared without fun, so Kotlin callers implement it with an object, not a lambda.
 */
package adview

/**
 * Told which step of the step bar the user tapped.
 */
interface StepViewListener {
    fun onStepSelected(step: Int)
}
