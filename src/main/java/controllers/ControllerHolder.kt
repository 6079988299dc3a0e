/*
 * One setter; its parameter is nullable, so a holder may be handed no controller.
 */
package controllers

/** A screen that is handed its [ScreenController] by whoever opens it. */
interface ControllerHolder {
    fun setController(controller: ScreenController?)
}
