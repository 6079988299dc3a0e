/*
 * A data-free event that EventsRepository delivers to each listener's onSave.
 */
package app.bus;

public class SaveEvent extends ConsentAction {
}
