/*
 * A data-free event that EventsRepository delivers to each listener's onJoin.
 */
package app.bus;

public class JoinEvent extends ConsentAction {

}
