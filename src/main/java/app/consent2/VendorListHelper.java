package app.consent2;

import java.util.HashMap;

/**
 * Default values for vendor lists that lack the matching data
 */
public final class VendorListHelper {

    /**
     * @return a new empty special purpose map
     */    
    public static HashMap emptyMap(VendorList list) {
        return new HashMap();
    }

    /**
     * Always 0, used as the format version of lists that carry none.
     */
    public static int defaultCount(VendorList list) {
        return 0;
    }
}
