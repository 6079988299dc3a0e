/*
 * A data-free event that EventsRepository delivers to each listener's onLoad.
 */
package app.bus;

public class LoadEvent extends ConsentAction {
}
