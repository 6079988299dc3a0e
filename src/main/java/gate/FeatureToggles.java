/*
 * Declares the same allows(FeatureFlag) check as FeatureToggleService, without extending it.
 */
package gate;

import app.features.FeatureFlag;

public interface FeatureToggles {
    boolean allows(FeatureFlag flag);
}
