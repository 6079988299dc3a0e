/*
 * Declares one onReady callback that takes no arguments and returns nothing.
 */
package app.listing.card;

public interface Listener {
    void onReady();
}
