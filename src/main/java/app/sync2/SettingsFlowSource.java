/*
 * Declares one method that builds an OkHttp request from a boolean toggle state.
 */
package app.sync2;

import okhttp3.Request;

public interface SettingsFlowSource {
    Request observeToggle(boolean enabled);
}
