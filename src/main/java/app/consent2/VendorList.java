/*
 * Common view over the V1 and V2 vendor list formats, so ConfigManager and VendorListProcessor
 * treat both alike; maxVersion is filled in after parsing.
 */
package app.consent2;

import app.consent.Category;
import app.consent.FragmentRequest;

import io.didomi.sdk.Vendor;

import java.util.Date;
import java.util.HashMap;

public interface VendorList {
    HashMap<String, Vendor> getVendorMap();
    HashMap<String, FragmentRequest> getSpecialPurposeMap();
    void setMaxVersion(int maxVersion);
    int getMaxVersion();
    HashMap<String, Category> getFeatureMap();
    void setLastUpdatedDate(Date date);
    int getFormatVersion();

    String getLastUpdated();
    int getVersion();
}
