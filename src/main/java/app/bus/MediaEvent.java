/*
 * A data-free event that EventsRepository delivers to each listener's onMedia.
 */
package app.bus;

public class MediaEvent extends ConsentAction {
}
