/*
 * A data-free event delivered to onReset; unlike ResetEvent2, it keeps one-shot listeners.
 */
package app.bus;

public class ResetEvent extends ConsentAction {
}
