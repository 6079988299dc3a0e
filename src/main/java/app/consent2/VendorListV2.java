/*
 * Gson target for the V2 vendor list, where features, vendors and special purposes arrive as JSON
 * objects. Gson reads them straight into maps keyed by the object keys, so no indexing step is
 * needed. Getters install an empty map when the JSON lacked a section.
 */
package app.consent2;

import app.consent.Category;
import app.consent.FragmentRequest;
import com.google.gson.annotations.SerializedName;

import io.didomi.sdk.Vendor;

import java.util.Date;
import java.util.HashMap;

public class VendorListV2 implements VendorList {
    
    @SerializedName("features")
    private HashMap<String, Category> featureMap;
    
    @SerializedName("vendors")
    private HashMap<String, Vendor> vendorMap;
    
    @SerializedName("specialPurposes")
    private HashMap<String, FragmentRequest> specialPurposeMap;

    @SerializedName("lastUpdated")
    private String lastUpdated;
    
    @SerializedName("vendorListVersion")
    private int version;
    
    /**
     * Set by enrichVendorList to the highest vendor version; 0 until then.
     */
    private int maxVersion = 0; 

    // Implementation of VendorList
    @Override
    public HashMap<String, Vendor> getVendorMap() {
        // The empty map is stored, so entries added by callers are kept and later calls return the
        // same instance.
        if (vendorMap == null) {
            vendorMap = new HashMap<>();
        }
        
        return vendorMap;
    }

    @Override
    public HashMap<String, FragmentRequest> getSpecialPurposeMap() {
        // The same stored empty default for a list without special purposes.
        if (specialPurposeMap == null) {
            specialPurposeMap = new HashMap<>();
        }        
        
        return this.specialPurposeMap;
    }

    // always set to 2
    @Override
    public int getFormatVersion() {
        return 2; 
    }
    
    @Override
    public void setMaxVersion(int maxVersion) {
        this.maxVersion = maxVersion;
    }
    
    @Override
    public int getMaxVersion() {
        return this.maxVersion;
    }

    @Override
    public HashMap<String, Category> getFeatureMap() {
        if (this.featureMap == null) {
            this.featureMap = new HashMap<>();
        }

        return this.featureMap;
    }    
    
    @Override
    public void setLastUpdatedDate(Date date) {
    }

    @Override
    public String getLastUpdated() {
        return this.lastUpdated;
    }

    @Override
    public int getVersion() {
        return this.version;
    }

}
