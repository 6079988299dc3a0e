/*
 * Callback contract with two notifications: vendor list changed, vendor list closed.
 */
package app.consent.ui2;

public interface VendorListListener {
    void onVendorListChanged();

    void onVendorListClosed();
}
