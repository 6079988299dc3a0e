/*
 * A data-free event that EventsRepository delivers to each listener's onFailure.
 */
package app.bus;

public class FailureEvent extends ConsentAction {
}
