/*
 * A data-free event that EventsRepository delivers to each listener's onBanner.
 */
package app.bus;

public class BannerEvent extends ConsentAction {
}
