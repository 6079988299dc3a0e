/*
 * A data-free event that EventsRepository delivers to each listener's onChoices.
 */
package app.bus;

public class ChoicesEvent extends ConsentAction {
}
