/*
 * A data-free event that EventsRepository delivers to each listener's onDisableAll.
 */
package app.bus;

public class DisableAllEvent extends ConsentAction {
}
