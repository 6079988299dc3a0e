/*
 * Base for the SDK's operation parameter objects: it gathers the common fields into a string map,
 * signs the map with a SHA-256 hash and lets subclasses shape the final request. toParameters sets
 * the order. prehash fills the map, generateHash signs it and the hash is added. posthash may then
 * add unsigned entries, and finalizeParameters builds the result. The user agent and client IP are
 * captured once, at construction.
 */
package com.melrarex.dalenyssdk;

import android.os.Build;
import android.text.TextUtils;

import com.melrarex.dalenyssdk.error.DPMissingParameterError;
import com.melrarex.dalenyssdk.error.DPInvalidParameterError;
import com.melrarex.dalenyssdk.error.DPParameterHashingError;
import com.melrarex.dalenyssdk.param.DPMarketplaceParams;
import com.melrarex.dalenyssdk.param.DPOperationType;
import com.melrarex.dalenyssdk.param.DPParamKey;
import com.melrarex.dalenyssdk.param.DPParams;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class DPBaseParams extends DPParams implements Serializable {

    private final String clientUserAgent;
    private final String clientIp;
    public String identifier;
    public String cartDescription;
    public String orderId;
    public DPOperationType operationType;
    public static SimpleDateFormat cardDateFormatter = new SimpleDateFormat("MM/yy", Locale.US);
    /**
     * Shared by every instance; this MM-yy pattern matches the expiry format written onto aliased
     * results.
     */
    public static SimpleDateFormat wsCardDateFormatter = new SimpleDateFormat("MM-yy", Locale.US);
    public static SimpleDateFormat birthDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static SimpleDateFormat transactionExpiryDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public static SimpleDateFormat commonDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public DPMarketplaceParams[] marketPlaceParams;

    protected String version;

    public DPBaseParams(DPOperationType operationType) {

        // Requires a registered delegate, since the package name comes from its Context. The
        // format is "SDK Android| <API level> | <brand> <model> | <package>".
        this.clientUserAgent = "SDK Android| " + Build.VERSION.SDK_INT + " | " + Build.BRAND + " " + Build.MODEL + " | " + DALENYSSDK.getInstance().getDelegate().getContext().getPackageName();
        this.clientIp = getIPv4Address();
        this.version = "3.0";
        this.operationType = operationType;
    }

    /**
     * Returns the first non-loopback address whose text has no colon (IPv4), in interface
     * enumeration order. Any exception, or no such address, falls back to 127.0.0.1.
     */
    private static String getIPv4Address() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ip = inetAddress.getHostAddress();
                        boolean isIPv4 = ip.indexOf(':') < 0;

                        if (isIPv4)
                            return ip;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "127.0.0.1";
    }

    protected void addToParams(Map<String, String> map, String key, String value) {
        // Null or empty values are left out of the map, and therefore also out of the hash.
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    protected void addToParams(Map<String, String> map, String key, Date value, SimpleDateFormat formatter) {
        // A null date is skipped; otherwise it is stored in the formatter's pattern.
        if (value != null) {
            map.put(key, formatter.format(value));
        }
    }

    /**
     * Everything put here is covered by the hash, because generateHash runs right after this.
     */
    protected void prehash(Map<String, String> map) {
        addToParams(map, DPParamKey.APIKEYID.toString(), DALENYSSDK.getInstance().apiKeyId);
        addToParams(map, DPParamKey.CLIENTUSERAGENT.toString(), clientUserAgent);
        addToParams(map, DPParamKey.IDENTIFIER.toString(), identifier);
        addToParams(map, DPParamKey.VERSION.toString(), version);
        addToParams(map, DPParamKey.CLIENTIP.toString(), clientIp);
        addToParams(map, DPParamKey.OPERATIONTYPE.toString(), operationType.name());
        addToParams(map, DPParamKey.DESCRIPTION.toString(), cartDescription);
        addToParams(map, DPParamKey.ORDERID.toString(), orderId);
        if (marketPlaceParams != null && marketPlaceParams.length > 0) {
            DPMarketplaceParams params = marketPlaceParams[0];
            // Marketplace parameters are rejected
            throw null;
        }
    }

    /**
     * Hook for entries that must not be signed: it runs after the hash has been added. Empty by
     * default.
     */
    protected void posthash(Map<String, String> map) {
        // do nothing here
    }

    protected abstract Map<String, Object> finalizeParameters(Map<String, String> map);

    protected Map<String, Object> toParameters() throws DPParameterHashingError {
        Map<String, String> pns = new HashMap<>();
        prehash(pns);

        String hash = generateHash(pns);

        // An empty hash aborts with DPParameterHashingError before the map reaches the subclass.
        if (TextUtils.isEmpty(hash)) {
            throw new DPParameterHashingError();
        }

        pns.put(DPParamKey.HASH.toString(), hash);
        posthash(pns);

        // The subclass's map is copied into a new HashMap before being returned.
        return new HashMap<>(finalizeParameters(pns));
    }

    private String generateHash(Map<String, String> map) {
        // The signing string starts with apiKey, then appends key=value followed by apiKey again
        // for each key.
        String base = DALENYSSDK.getInstance().apiKey;

        List<String> keys = new ArrayList<String>(map.keySet());
        // Keys are sorted in natural string order. With apiKey K and entries b=2 and a=1, the base
        // becomes "Ka=1Kb=2K", and that string is hashed.
        Collections.sort(keys, (o1, o2) -> o1.compareTo(o2));

        for (String k : keys) {
            String v = map.get(k);
            base += k + "=" + v;
            DALENYSSDK.log(k + "=" + v);
            base += DALENYSSDK.getInstance().apiKey;
        }

        String hash = DPHelperText.toSHA256(base);
        DALENYSSDK.log("HASH=" + hash, null);
        return hash;
    }

    /**
     * Required fields are checked in order, and the first blank one is reported by its parameter
     * key name.
     */
    protected void validate() throws DPMissingParameterError, DPInvalidParameterError {
        try {
            if (TextUtils.isEmpty(identifier)) {
                throw new DPMissingParameterError(DPParamKey.IDENTIFIER.toString());
            }

            if (TextUtils.isEmpty(version)) {
                throw new DPMissingParameterError(DPParamKey.VERSION.toString());
            }

            if (TextUtils.isEmpty(clientIp)) {
                throw new DPMissingParameterError(DPParamKey.CLIENTIP.toString());
            }

            if (TextUtils.isEmpty(cartDescription)) {
                throw new DPMissingParameterError(DPParamKey.DESCRIPTION.toString());
            }

            if (TextUtils.isEmpty(orderId)) {
                throw new DPMissingParameterError(DPParamKey.ORDERID.toString());
            }

            if (marketPlaceParams != null && marketPlaceParams.length > 0) {
                DPMarketplaceParams params = marketPlaceParams[0];
                // Marketplace parameters are rejected
                throw new DPMissingParameterError("marketPlaceParams");
            }
        } catch (Throwable error) {
            // Any throwable from the checks leaves unchanged through sneakyThrow.
            throw sneakyThrow(error);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private boolean isArray(String key) {
        // A key counts as an array element when it contains both brackets anywhere in it.
        return key.contains("[") && key.contains("]");
    }

    private String encodeArray(String key) {
        // Moves the array name inside params[...] and keeps the index suffix: "items[0][name]"
        // gives "params[items][0][name]".
        String arrayName = key.substring(0, key.indexOf('['));
        String index = key.substring(key.indexOf('['));
        return "params" + "[" + arrayName + "]" + index;
    }

    /**
     * Wraps each non-empty entry in the params[...] form; for example "amount" becomes
     * "params[amount]". Empty values are dropped, and the input map is left unchanged.
     */
    protected Map<String, String> paramsToFormUrlEncoded(Map<String, String> params) {

        Map<String, String> newParams = new HashMap<>();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            if (isArray(entry.getKey())) {

                newParams.put(encodeArray(entry.getKey()), entry.getValue());
            } else {
                newParams.put("params" + "[" + entry.getKey() + "]", entry.getValue());
            }
        }
        return newParams;
    }
}
