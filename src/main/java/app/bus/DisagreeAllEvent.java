/*
 * A data-free event that EventsRepository delivers to each listener's onDisagreeAll.
 */
package app.bus;

public class DisagreeAllEvent extends ConsentAction {
}
