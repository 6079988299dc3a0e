/*
 * Post-processes vendor lists after Gson parsing. V1 lists are reindexed from sets into
 * string-keyed maps, and both formats are then enriched with mapped purpose ids, the highest
 * vendor version and a parsed update date.
 */
package app.consent2;

import app.consent.Category;
import app.consent3.PurposeMapperKt;

import io.didomi.sdk.Vendor;
import io.didomi.sdk.r0_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class VendorListProcessor {
    /**
     * Runs on every load, so maxVersion is reset to 0 before the scan. Each vendor gets z("iab"),
     * and its id arrays from p and k, plus h for v2, are mapped with config and written back
     * through A, y and w.
     */
    public void enrichVendorList(Configuration2 config, VendorList vendorList, boolean isV2) {

        if (vendorList.getVendorMap() != null) {
            vendorList.setMaxVersion(0);
            
            for (Vendor vendor: vendorList.getVendorMap().values()) {

                vendor.z("iab");

                int[] purposes = vendor.p();
                vendor.A(PurposeMapperKt.mapIabPurposeIds(config, purposes));

                int[] legIntPurposes = vendor.k();
                vendor.y(PurposeMapperKt.mapIabPurposeIds(config, legIntPurposes));

                if (isV2) {
                    int[] legIntPurposes2 = vendor.h();
                    vendor.w(PurposeMapperKt.mapIabPurposeIds(config, legIntPurposes2));
                }

                String versionStr = vendor.j();
                // Versions must be numeric strings, otherwise NumberFormatException leaves the
                // method; "3", "7" and "5" end with maxVersion 7.
                int version = Integer.parseInt(versionStr);
                if (version > vendorList.getMaxVersion()) {
                    vendorList.setMaxVersion(version);
                }
            }
        }

        // A null or empty lastUpdated is skipped, and a value that does not match the pattern is
        // only logged, so no date is set.
        if (vendorList.getLastUpdated() != null && vendorList.getLastUpdated().length() > 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);

            try {
                Date parsedDate = format.parse(vendorList.getLastUpdated());
                vendorList.setLastUpdatedDate(parsedDate);
            } catch (ParseException e) {
                r0_2.e("Error parsing date: " + vendorList.getLastUpdated(), e);
            }
        }
    }
    /**
     * The casts hold because toKeyedMap builds a HashMap.
     */
    protected void indexVendorList(VendorListV1 list)
    {
        // reindex
        HashMap<String, Vendor> vendorMap = (HashMap<String, Vendor>) toKeyedMap(list.getVendors());
        HashMap<String, Category> features = (HashMap<String, Category>) toKeyedMap(list.getFeatures());
        list.vendorMap = vendorMap;
        list.featureMap = features;
    }
    /**
     * Keys come from each object's toString, and the later of two objects with equal keys replaces
     * the earlier one; the collection must not be null.
     */
    public <T> Map<String, T> toKeyedMap(Collection<T> objects)
    {
        Map<String, T> dict = new HashMap<String, T>();

        for (T object : objects) {
            dict.put(object.toString(), object);
        }

        return dict;
    }    
}
