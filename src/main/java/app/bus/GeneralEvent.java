/*
 * A data-free event that EventsRepository delivers to each listener's onGeneral.
 */
package app.bus;

public class GeneralEvent extends ConsentAction {
}
