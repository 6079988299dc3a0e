/*
 * Declares the plain configuration values as Java getters and setters and answers every layout
 * question through default methods that return isDebugMode. Because all nine layout defaults
 * return that one flag, they always agree unless an implementation overrides one.
 */
package app.config;

import eu.fenrifen.core.models.ApplicationType;
import eu.fenrifen.core.models.ModelCurrency;

/**
 * The plain values of the app configuration, read as properties (configuration.currency,
 * configuration.environment) or through their getters. The layout answers all come from the
 * tablet flag the configuration is built with (R.bool.is_tablet).
 */
public interface ConfigurationValues {
    ModelCurrency getCurrency();
    void setCurrency(ModelCurrency value);
    Environment getEnvironment();
    void setEnvironment(Environment value);
    int getSiteId();
    ApplicationType getApplicationType();
    /** The tablet flag the configuration was built with. */
    boolean isDebugMode();
    String getLanguageCode();
    int getMaxPhotos();

    default boolean isTablet() { return isDebugMode(); }
    default boolean isTwoPane() { return isDebugMode(); }
    default boolean isLargeScreen() { return isDebugMode(); }
    default boolean isWideLayout() { return isDebugMode(); }
    default boolean isLarge() { return isDebugMode(); }
    default boolean isSelectionRequired() { return isDebugMode(); }
    default boolean getHidesBackButton() { return isDebugMode(); }
    default boolean highlightsSelection() { return isDebugMode(); }
    default boolean isSplitScreen() { return isDebugMode(); }
    /**
     * getLanguage and getCountryCode both return getLanguageCode unchanged, and xitiSiteId returns
     * getSiteId.
     */
    default String getLanguage() { return getLanguageCode(); }
    default String getCountryCode() { return getLanguageCode(); }
    default int xitiSiteId() { return getSiteId(); }
}
