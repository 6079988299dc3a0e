/*
 * Callbacks for contact and website click events from a view.
 */
package app.listing.view;

/**
 * 转换监听
 */
public interface TransporterViewListener {
    void onContactClicked();

    void onWebsiteClicked();
}
