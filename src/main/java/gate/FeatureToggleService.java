/*
 * Declares one check: whether a given FeatureFlag is allowed.
 */
package gate;

import app.features.FeatureFlag;

public interface FeatureToggleService {
	public boolean allows(FeatureFlag flag);
}
