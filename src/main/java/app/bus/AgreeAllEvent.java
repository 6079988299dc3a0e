/*
 * A data-free event that EventsRepository delivers to each listener's onAgreeAll.
 */
package app.bus;

public class AgreeAllEvent extends ConsentAction {
}
