/*
 * Reads a device value through DeviceInfo once, on the first getValue call, and returns the stored
 * result on every later call.
 */
package app.device;

import android.content.Context;

import deviceinfo.DeviceInfo;

public class CachedDeviceValue implements DeviceValueProvider {
    private final Context context;
    /**
     * Set after the first read, so a null result is also kept and never read again.
     */
    private boolean loaded = false;
    private String cachedValue;

    public CachedDeviceValue(Context context) {
        this.context = context;
    }

    @Override
    public String getValue() {
        if (!loaded) {
            cachedValue = DeviceInfo.readValue(context);
            loaded = true;
        }
        if (cachedValue != null)
            return cachedValue;
        return null;
    }
}
