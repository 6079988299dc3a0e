package app.sync2;

import network.HttpRequest;

/**
 * Builds the request that sets the toggle to the given state.
 */
public interface SettingsFlowSource {
    HttpRequest observeToggle(boolean enabled);
}
