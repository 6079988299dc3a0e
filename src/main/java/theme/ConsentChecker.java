/*
 * Reports enablement: true when the configuration setting is enabled or the caller's flag is set;
 * a null manager is reported and yields false.
 */
package theme;

import app.consent2.ConfigManager;

import io.didomi.sdk.r0_2;

public class ConsentChecker {
    public static boolean isConsentEnabled(ConfigManager configManager, boolean hasGoogleIds) {
        if (configManager == null) {
            r0_2.d("configurationRepository shouldn't be null.");
            return false;
        } else {
            return configManager.getConfig().getSettings().isEnabled() || hasGoogleIds;
        }
    }
}
