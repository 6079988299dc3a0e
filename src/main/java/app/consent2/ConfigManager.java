/*
 * Loads the consent configuration, the master configuration bundled as an asset and the IAB vendor
 * list, and keeps them in fields that the getters hand out afterwards. initialize runs the steps
 * in a fixed order. loadConfig picks a remote, built or local-only source and parses it with Gson.
 * The IAB version flag read from that configuration chooses the master configuration class and the
 * vendor list format, and the vendor list is then enriched using the master configuration. Each
 * step reuses a value already held in its field instead of loading it again, while device storage
 * disclosures are fetched on demand, one vendor per call.
 */
package app.consent2;

import android.content.Context;

import app.consent.DeviceStorageDisclosures;
import com.google.gson.Gson;
import app.network.RemoteFile;
import app.network.RemoteFileCache;

import io.didomi.sdk.Vendor;
import io.didomi.sdk.ConsentConfigHolder;
import io.didomi.sdk.r0_2;
import io.didomi.sdk.ContextHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

public class ConfigManager 
{
    /**
     * These three loaded values are assigned by initialize, each one as its step finishes, and
     * stay null until then.
     */
    Configuration2 masterConfig;
    VendorList vendorList; 
    AppConfiguration config; 
    private final RemoteFileCache fetcher;
    private final ContextHelper settings;
    private final Gson sp = new Gson();
    private final String apiKey;
    private final String configFileName;
    private final String remoteConfigUrl;
    private final String vendorConfigUrl;
    private final Boolean localOnly;
    private boolean fromAssets = false;
    /**
     * Seven days, 7 × 86400 = 604800 seconds, used as the cache time for vendor list downloads.
     */
    private static final int cacheSeconds = (int)TimeUnit.DAYS.toSeconds(7); 
    /**
     * Created in initialize before the vendor list loads, because parseVendorListV1 and
     * loadVendorList both call it.
     */
    VendorListProcessor vendorListProcessor; 
        
    public String getApiKey() {
        return apiKey;
    }    
    
    /** The configuration under the name the disclosure screens read it by. */
    public AppConfiguration getAppConfiguration() {
        return getConfig();
    }

    public AppConfiguration getConfig() {
        return this.config;
    }

    public String getConfigVersion() {
        // Needs config to be set by initialize first; before that getConfig() returns null and
        // this throws NullPointerException.
        return this.getConfig().getApp().getConfigVersion();
    }

    public VendorList getVendorList() {
        return this.vendorList; 
    }    
    public Configuration2 getMasterConfig() {
        return this.masterConfig;
    }
            
    public ConfigManager(RemoteFileCache fetcher, 
            ContextHelper contextHelper, 
            ConsentConfigHolder options) {
        this.fetcher = fetcher;
        this.settings = contextHelper;
        this.apiKey = options.a; 

        String configFileName;
        String remoteConfigUrl;
        Boolean localOnly;
        
        // When contextHelper.m() is true, the options' file name, config URL and local-only flag
        // are discarded, with a log line if any was set. loadConfig can then only take the URL
        // built from the API key.
        if (contextHelper.m()) {
            // On TV, do not allow bundled configurations or local-only mode
            if (options.b != null || options.c != null || options.e) {
                r0_2.l("TV device detected: Only remote console configuration is allowed");
            }
            
            configFileName = null;
            remoteConfigUrl = null;
            localOnly = false;
        } else {
            // A missing file name falls back to the default name.
            configFileName = options.b != null ? options.b : "didomi_config.json";
            remoteConfigUrl = options.c;
            localOnly = options.e;
        }
        
        this.configFileName = configFileName; 
        this.remoteConfigUrl = remoteConfigUrl;
        this.localOnly = localOnly; 
        // The same m() check picks option h when true and g otherwise; the value only feeds the
        // URL built in loadConfig.
        this.vendorConfigUrl = contextHelper.m() ? options.h : options.g;
    }

    /**
     * Returns the configuration already held, else loads it from one of three sources. All three
     * share the cache file name, a one hour cache time of 3600 s and the constructor's file name
     * as the last argument.
     */
    private AppConfiguration loadConfig() 
    {
        // A held configuration still gets the current fromAssets value written into it.
        if (this.config != null) {
            applyFromAssetsFlag(this.config); 
            return this.config;
        }
        
        // Reset before choosing a source so a stale true never carries over; only the local-only
        // branch, which reads the bundled file, sets it back to true.
        this.fromAssets = false;

        RemoteFile configFile;
        String configFileName = "didomi_config_cache.json";
        
        // An explicit URL from the options wins over every other source.
        if (this.remoteConfigUrl != null) {
            configFile = new RemoteFile(
                    this.remoteConfigUrl,
                    true,
                    configFileName,
                    (int)TimeUnit.HOURS.toSeconds(1),
                    this.configFileName);
        } else if (!this.localOnly) {
            // Without one, and unless local-only, the URL comes from settings.f applied to the API
            // key and the vendor URL.
            String configUrl = this.settings.f(this.apiKey, this.vendorConfigUrl);
            
            configFile = new RemoteFile(
                    configUrl,
                    true,
                    configFileName,
                    (int)TimeUnit.HOURS.toSeconds(1),
                    this.configFileName);
        } else {
            // Local-only: no URL is passed and the second argument is false.
            configFile = new RemoteFile(
                    null,
                    false,
                    configFileName,
                    (int)TimeUnit.HOURS.toSeconds(1),
                    this.configFileName);
            
            this.fromAssets = true;
        }

        String fileContents = this.fetcher.loadContent(configFile);
        
        // Gson returns null for null content, which applyFromAssetsFlag tolerates; malformed JSON
        // throws and makes initialize fail.
        AppConfiguration configDto = sp.fromJson(fileContents, AppConfiguration.class);
        
        applyFromAssetsFlag(configDto);
        
        return configDto;
    }

    /**
     * Copies fromAssets onto the configuration's IAB settings; a null configuration is skipped.
     */
    private void applyFromAssetsFlag(AppConfiguration config) {
        if (config != null) {
            config.getApp().getVendors().getIab().fromAssets = this.fromAssets;
        }
    }

    /**
     * Fetches the vendor list text for the given version through the cache, using the IAB settings
     * of the loaded configuration, so config must be set first. When isLocalOnly, read from
     * isUpdateRequired, is true, no fallback file is passed.
     */
    private String downloadVendorList(
            String version, 
            String cacheFile, 
            String fallbackFile) throws Exception {
        
        boolean isLocalOnly = this.config.getApp().getVendors().getIab().isUpdateRequired();
        // Seconds become milliseconds, so a 5 s timeout gives 5000. The last constructor argument
        // is true only for a zero timeout combined with isLocalOnly.
        int timeout = this.config.getApp().getVendors().getIab().getTimeoutSeconds() * 1000;
        RemoteFile configFile = new RemoteFile(
            this.settings.e(version), 
            true, 
            cacheFile, 
            cacheSeconds,
            isLocalOnly ? null : fallbackFile,
            false,
            timeout,
            timeout == 0 && isLocalOnly);
        
        String fileContents = this.fetcher.loadContent(configFile);
        
        // Empty-handed loading is fatal here: it is logged and thrown, which makes initialize
        // fail.
        if (fileContents == null) {
            String err = "Unable to download the IAB vendors list";
            r0_2.d(err);
            throw new Exception(err);
        }            
        
        return fileContents; 
    }
        
    /**
     * V1 lists carry vendors and features as JSON arrays, so they are indexed into keyed maps
     * straight after parsing.
     */
    private VendorList parseVendorListV1(String fileContents) {
        VendorListV1 vl = sp.fromJson(fileContents, VendorListV1.class);        
        this.vendorListProcessor.indexVendorList(vl); 
        return vl; 
    }
    
    /**
     * Downloads and parses a list only when none is held, but enrichment runs on every call, a
     * held list included, and needs masterConfig and vendorListProcessor set first. For example,
     * isV2 true gives version "v2", cache name "didomi_iab_config_v2" and fallback
     * "didomi_iab_config_v2.json".
     */
    private VendorList loadVendorList(boolean isV2) throws Exception 
    {
        VendorList vendorList = this.vendorList;
        
        if (vendorList == null) {
            String fileContents = downloadVendorList(
                    isV2 ? "v2" : "v1", 
                    isV2 ? "didomi_iab_config_v2" : "didomi_iab_config", 
                    isV2 ? "didomi_iab_config_v2.json" : "didomi_iab_config.json");

            vendorList = isV2 ?
                parseVendorListV2(fileContents) :
                parseVendorListV1(fileContents);
        } 
        
        this.vendorListProcessor.enrichVendorList(this.masterConfig, vendorList, isV2);

        return vendorList; 
    }
    
    /**
     * Both IAB version checks read the loaded configuration and throw NullPointerException if
     * called before initialize.
     */
    public boolean isLegacyIabEnabled() {
        return this.getConfig().getApp().getVendors().getIab().isVersionEnabled(1); 
    }

    /** The additional data processing (TCF v2 features and special purposes) is shown only under the TCF v2. */
    public boolean shouldShowDataProcessing() {
        return isIabV2Enabled();
    }

    /** {@link #loadDeviceStorageDisclosures} under the name the vendors screen calls it by. */
    public void loadVendor(Vendor vendor) {
        loadDeviceStorageDisclosures(vendor);
    }

    public boolean isIabV2Enabled() {
        return this.getConfig().getApp().getVendors().getIab().isVersionEnabled(2); 
    }
    
    private VendorList parseVendorListV2(String fileContents) {
        return sp.fromJson(fileContents, VendorListV2.class);                
    }
    
    /**
     * Both master loaders read the same asset; only the Gson target class differs, and the IAB v2
     * flag chooses between them.
     */
    private Configuration2 loadMasterConfigV2(Context context) throws Exception {
        String fileContents = readAssetFile(context, "didomi_master_config.json");
        return sp.fromJson(fileContents, TcfV2Configuration.class);
    }

    private Configuration2 loadMasterConfigV1(Context context) throws Exception {
        String fileContents = readAssetFile(context, "didomi_master_config.json");
        return sp.fromJson(fileContents, TcfV1Configuration.class);
    }

    /**
     * Keeps a master configuration already held; otherwise loads the class that matches the flag.
     */
    private Configuration2 resolveMasterConfig(Context context, boolean isIabV2Enabled) throws Exception {
        Configuration2 masterConfig = this.masterConfig;

        if (masterConfig == null) {
            masterConfig = isIabV2Enabled
                    ? loadMasterConfigV2(context)
                    : loadMasterConfigV1(context);
        }

        return masterConfig;
    }

    /**
     * Reads a whole asset into one string with line breaks dropped, since readLine strips them and
     * nothing is put back; an empty asset gives an empty string.
     */
    public static String readAssetFile(Context context, String fileName) throws Exception {
        String result = "";

        BufferedReader inputReader = null;
        try {
            // No charset is given, so the platform default charset decodes the asset.
            inputReader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));

            String line;
            while ((line=inputReader.readLine()) != null) {
                result += line;
            }

        } catch(IOException e) {
            // An open or read failure is logged and replaced by a plain Exception with a fixed
            // message, so the IOException itself reaches only the log.
            String error = "Unable to read the configuration file";
            r0_2.e(error, e);
            throw new Exception(error);
        } finally {

            // A close failure is only logged, so it never replaces the result or an earlier
            // exception.
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    r0_2.e("Unable to close the stream reader for the configuration file", e);
                }
            }
        }

        return result;
    }
        
    /**
     * Fetches one vendor's disclosures through the cache with no cache file and a zero cache time.
     * The outcome always goes to vendor.C, except when vendor.d() is null, which leaves the vendor
     * untouched.
     */
    public void loadDeviceStorageDisclosures(Vendor vendor) 
    {        
        String deviceStorageV1URL = vendor.d();
        if (deviceStorageV1URL == null) {
            return;
        }
        
        RemoteFile disclosureFile = new RemoteFile(deviceStorageV1URL, true, null, 0, null);
        String disclosureFileContents = this.fetcher.loadContent(disclosureFile);            

        DeviceStorageDisclosures ds = null;
        try {
            // Parse errors are logged rather than thrown, leaving ds null.
            ds = sp.fromJson(disclosureFileContents, DeviceStorageDisclosures.class);
        } catch (Exception e) {
            r0_2.d("Error while loading vendor device storage disclosures : " + e);
        }            

        if (ds != null) {
            // A parsed result that fails noIncompleteDisclosures is dropped, so vendor.C receives
            // either an accepted object or null.
            if (!ds.noIncompleteDisclosures()) {
                ds = null;
            }
        }
        
        vendor.C(ds);
    }    

    /**
     * Order matters: the IAB version flag needs config, the master configuration needs that flag,
     * and the vendor list needs config, the processor and masterConfig.
     */
    public void initialize(Context context) 
    {
        Exception error = null; 
        
        try {
            this.config = loadConfig();
            this.vendorListProcessor = new VendorListProcessor();
            boolean isIabV2Enabled = this.isIabV2Enabled();
            // Fields are set as each step finishes, so after a later failure the earlier ones stay
            // set, and a repeated call reuses them.
            this.masterConfig = resolveMasterConfig(context, isIabV2Enabled);
            this.vendorList = loadVendorList(isIabV2Enabled); 

        } catch(Exception e) {
            error = e;
        }
            
        // Any failure is logged with its cause and replaced by a checked Exception with a fixed
        // message, thrown through sneakyThrow because initialize declares none.
        if (error != null) {
            String errMsg = "Unable to load the configuration for the Didomi SDK";
            r0_2.e(errMsg, error);
            throw sneakyThrow(new Exception(errMsg));
        }    
    }     

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, and T is inferred as RuntimeException at the call
        // site, so a checked exception escapes without a throws clause. The method never returns;
        // its return type only lets callers write throw.
        throw (T) thrown;
    }
    
}
