/*
 * A data-free event that EventsRepository delivers to each listener's onDismiss.
 */
package app.bus;

public class DismissEvent extends ConsentAction {
}
