/*
 * A data-free event that EventsRepository delivers to each listener's onAccountChange.
 */
package app.bus;

public class AccountChangeEvent extends ConsentAction {
}
