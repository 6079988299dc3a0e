/*
 * A data-free event that EventsRepository delivers to each listener's onUpdate.
 */
package app.bus;

public class UpdateEvent extends ConsentAction {
}
