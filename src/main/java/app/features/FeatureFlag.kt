/*
 * Renaming a constant changes its JSON key, its [key] and its [remoteKey] together, since all
 * three come from the name.
 */
package app.features

/**
 * The features that can be switched on and off. The name is the key of the bundled
 * feature_toggles.json; [key] is the configurator app's setting and [remoteKey] the remote
 * config parameter for the same feature.
 */
enum class FeatureFlag {
    AdVerticalization,
    AdViewCalmeNo,
    AutoSelectInsertionAddressAndContact,
    Comparator,
    DealerHeaderScrollable,
    GalleryZoomable,
    HelperIcon,
    ListingComponentsV2,
    LogPublicityLoadFailure,
    Messages,
    NavigationBehaviour,
    NewContactUs,
    NewTordaNexForNonPros,
    PayAfterCalvoVia,
    TrucksCornerRedirection;

    /** The name in snake case, e.g. pay_after_calvo_via. */
    val key: String
        get() = name.replace(Regex("([a-z0-9])([A-Z])"), "$1_$2").lowercase()

    /**
     * This is the prefix plus key. For example, GalleryZoomable gives feature_gallery_zoomable,
     * because the regex puts an underscore only between a lowercase letter or digit and a
     * following capital.
     */
    val remoteKey: String
        get() = "feature_$key"
}
