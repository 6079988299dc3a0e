/*
 * A data-free event that EventsRepository delivers to each listener's onInit.
 */
package app.bus;

public class InitEvent extends ConsentAction {
}
