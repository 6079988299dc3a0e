/*
 * A data-free event that EventsRepository delivers to each listener's onPage.
 */
package app.bus;

public class PageEvent extends ConsentAction {
}
