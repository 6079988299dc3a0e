/*
 * A data-free event that EventsRepository delivers to each listener's onAgreeEssential.
 */
package app.bus;

public class AgreeEssentialEvent extends ConsentAction {
}
