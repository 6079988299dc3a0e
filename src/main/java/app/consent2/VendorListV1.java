/*
 * Gson target for the V1 vendor list, where vendors and features arrive as sets and
 * VendorListProcessor.indexVendorList turns them into keyed maps. The interface getters expose
 * those maps. This format has no special purposes, so an empty map and a format version of 0 are
 * returned.
 */
package app.consent2;

import app.consent.Category;
import com.google.gson.annotations.SerializedName;

import io.didomi.sdk.Vendor;

import java.util.Date;
import java.util.HashMap;
import java.util.Set;

public class VendorListV1 implements VendorList {
    @SerializedName("vendors")
    private Set<Vendor> vendors;

    @SerializedName("features")
    private Set<Category> features;
    
    @SerializedName("lastUpdated")
    private String lastUpdated;
    
    @SerializedName("vendorListVersion")
    private int version;

    // Keyed maps filled in after parsing
    protected transient HashMap<String, Vendor> vendorMap; 
    /**
     * Both maps are transient, so Gson neither reads nor writes them; they stay null until
     * indexVendorList assigns them.
     */
    protected transient HashMap<String, Category> featureMap; 

    /**
     * Set by enrichVendorList; 0 until then.
     */
    private int maxVersion = 0; 

    // Implementation of VendorList
    @Override
    public HashMap<String, Vendor> getVendorMap() {
        // Without indexing, an empty map is installed and kept, so later calls return that same
        // instance.
        if (this.vendorMap == null) {
            this.vendorMap = new HashMap<>();
        }
        
        return this.vendorMap;
    }

    @Override
    public HashMap getSpecialPurposeMap() {
        // A new empty map on every call, so entries added to it are not kept.
        return VendorListHelper.emptyMap(this);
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
    public int getFormatVersion() {
        // Always 0 for this format.
        return VendorListHelper.defaultCount(this);
    }

    @Override
    public String getLastUpdated() {
        return this.lastUpdated;
    }

    @Override
    public int getVersion() {
        return this.version;
    }

    // Implementation-specific methods
    public Set<Category> getFeatures() {
        return this.features;
    }    

    // Implementation-specific methods
    public Set<Vendor> getVendors() {
        return this.vendors;
    }    
}
