/*
 * A data-free event that EventsRepository delivers to each listener's onKey.
 */
package app.bus;

public class KeyEvent extends ConsentAction {
}
