/*
 * Mirrors the consent configuration JSON as nested Gson-mapped classes, each property defaulted so
 * that an absent section or field still gives a usable object. Private fields are read through
 * small accessor methods, several with one-letter names, and derived views such as settings build
 * a fresh wrapper on every read. The classes only carry data: the one computed rule is
 * Iab.isVersionEnabled, and fromAssets is the only mutable field.
 */
package app.consent2

import com.google.gson.annotations.SerializedName
import settings.SyncConfig

/**
 * The consent configuration the app ships or downloads (didomi_config.json): the app's own
 * settings, the IAB vendor-list settings, the publisher restrictions, the notice and
 * preferences screens and their theme. Only the fields the code reads.
 */
class AppConfiguration(
    @SerializedName("app") val app: App = App(),
    @SerializedName("notice") val notice: Notice = Notice(),
    @SerializedName("preferences") val preferences: Preferences = Preferences(),
    @SerializedName("theme") val theme: Theme = Theme(),
    @SerializedName("config") val config: Config = Config(),
    @SerializedName("languages") val languageSettings: Languages = Languages(),
    /** Texts the configuration overrides, by key and then by language. */
    @SerializedName("texts") val texts: Map<String, Map<String, String>> = emptyMap(),
    @SerializedName("sync") val sync: SyncConfig = SyncConfig(),
    /** The app's own purposes and vendors (besides those of the IAB vendor list). */
    @SerializedName("purposes") val purposes: List<io.didomi.sdk.Purpose> = emptyList(),
    @SerializedName("vendors") val vendors: List<io.didomi.sdk.Vendor> = emptyList(),
    /** Where the app's name text is looked up (a translation key), if the configuration gives one. */
    @SerializedName("privacy") val privacy: Privacy = Privacy(),
) {
    /** The app entries, the preferences screens' settings and the theme under the names the screens read them by. */
    fun a(): App = app
    /**
     * d returns preferences and g returns theme unchanged, as a returns app.
     */
    fun d(): Preferences = preferences
    fun g(): Theme = theme

    /**
     * privacy.notice.key follows the JSON path privacy, notice, key; key stays null when any level
     * is missing, because each level defaults to an empty object.
     */
    class Privacy(@SerializedName("notice") val notice: Key = Key()) {
        class Key(@SerializedName("key") val key: String? = null)
    }

    /** The preferences screen's settings, under the name the texts helper reads them by. */
    val preferencesConfig: Preferences get() = preferences

    /** The notice's settings, under the name the texts helper reads them by. */
    val noticeTexts: Notice get() = notice

    /** The app entries that fill the texts' macros (privacy policy URL, website name). */
    val textEntries: App get() = app

    /** The settings that decide whether consent is asked of every user, whatever their country. */
    val settings: Settings get() = Settings(app, preferences)

    /**
     * Settings holds references to the same App and Preferences objects, not copies; isEnabled
     * only forwards appliesGdpr.
     */
    class Settings(private val app: App, private val preferences: Preferences = Preferences()) {
        /** The preferences screens' texts the configuration overrides. */
        val texts: Preferences.Content get() = preferences.content

        /** True when the GDPR applies to every user: no country lookup is needed. */
        fun isEnabled(): Boolean = app.appliesGdpr()
    }

    /**
     * With neither field given, availableLanguages is an empty set and defaultLanguage is null.
     */
    class Languages(
        @SerializedName("enabled") val availableLanguages: Set<String> = emptySet(),
        @SerializedName("default") val defaultLanguage: String? = null,
    )

    /**
     * App defaults gdprAppliesGlobally to true, so a configuration that omits it makes appliesGdpr
     * return true; country defaults to "AA" and name to "".
     */
    class App(
        @SerializedName("name") val name: String = "",
        /** The publisher's country (ISO 3166-1 alpha-2), "AA" when unknown as the TCF has it. */
        @SerializedName("country") val country: String = "AA",
        @SerializedName("configVersion") private val configVersion: String? = null,
        @SerializedName("gdprAppliesGlobally") private val gdprAppliesGlobally: Boolean = true,
        @SerializedName("vendors") val vendors: Vendors = Vendors(),
        @SerializedName("privacyPolicyURL") val privacyPolicyUrl: String? = null,
        /** True to hide the consent provider's logo in the consent screens. */
        @SerializedName("shouldHideDidomiLogo") private val hideLogo: Boolean = false,
        /** The app's link, which the about screen describes and shows as a QR code. */
        @SerializedName("url") val url: String = "",
    ) {
        /**
         * websiteName is name under another name, "" when the JSON gives none.
         */
        val websiteName: String get() = name

        /**
         * Null when the JSON has no configVersion.
         */
        fun getConfigVersion(): String? = configVersion

        fun appliesGdpr(): Boolean = gdprAppliesGlobally

        /**
         * o returns the shouldHideDidomiLogo flag, false by default.
         */
        fun o(): Boolean = hideLogo

        /**
         * Vendors wraps only the iab block; when it is missing, the Iab defaults apply: enabled,
         * version 2, no update required, timeout 0.
         */
        class Vendors(@SerializedName("iab") val iab: Iab = Iab()) {
            /**
             * timeoutSeconds is public while the three flags are private and read through the
             * methods below. fromAssets is transient, so Gson neither reads nor writes it and it
             * is false right after parsing.
             */
            class Iab(
                @SerializedName("enabled") private val enabled: Boolean = true,
                @SerializedName("version") private val version: Int = 2,
                @SerializedName("requireUpdatedGVL") private val updateRequired: Boolean = false,
                @SerializedName("updateGVLTimeout") val timeoutSeconds: Int = 0,
            ) {
                /** Whether the vendor list came from the app's assets. */
                @JvmField
                @Transient
                var fromAssets: Boolean = false

                fun isEnabled(): Boolean = enabled

                fun isUpdateRequired(): Boolean = updateRequired

                /**
                 * Worked example: with the defaults (enabled, version 2), isVersionEnabled(2) is
                 * true and isVersionEnabled(1) is false; with enabled false, every version gives
                 * false.
                 */
                fun isVersionEnabled(tcfVersion: Int): Boolean = enabled && version == tcfVersion
            }
        }
    }

    /**
     * position defaults to "popup" and content to a Content whose three maps are null.
     */
    class Notice(
        @SerializedName("position") val position: String = "popup",
        @SerializedName("content") val content: Content = Content(),
    ) {
        /**
         * entries returns the same Content object as content.
         */
        val entries: Content get() = content

        /**
         * Each text is a string map that is null when the JSON omits it, unlike the top-level
         * texts map, which defaults to empty.
         */
        class Content(
            @SerializedName("notice") val notice: Map<String, String>? = null,
            @SerializedName("dismiss") val dismiss: Map<String, String>? = null,
            @SerializedName("learnMore") val learnMore: Map<String, String>? = null,
        )
    }

    /**
     * Preferences keeps its flags private behind accessors. The defaults allow closing without
     * consent, keep a refusal apart from legitimate interest, show the switches, give no
     * categories and leave the buttons enabled.
     */
    class Preferences(
        @SerializedName("content") val content: Content = Content(),
        /** True to let the user close the preferences before every choice is made. */
        @SerializedName("canCloseWhenConsentIsMissing") private val canCloseWhenConsentIsMissing: Boolean = true,
        /** True when refusing a purpose also objects to its legitimate interest. */
        @SerializedName("denyAppliesToLI") private val denyAppliesToLegInt: Boolean = false,
        /** True to show the purposes' and vendors' switches in the preferences. */
        @SerializedName("showWhenConsentIsMissing") private val enabled: Boolean = true,
        /** The purposes' categories the preferences group the purposes in. */
        @SerializedName("categories") private val categories: List<consent.purposes.PurposeCategory> = emptyList(),
        /** True to keep the save buttons off until the user scrolled the list to its end. */
        @SerializedName("disableButtonsUntilScroll") private val disableButtonsUntilScroll: Boolean = false,
    ) {
        /**
         * texts, d and content all return the same Content object.
         */
        val texts: Content get() = content

        fun c(): Boolean = canCloseWhenConsentIsMissing
        fun d(): Content = content
        /**
         * e reads denyAppliesToLI and f reads showWhenConsentIsMissing; the accessor names follow
         * neither the JSON names nor the field names, so check the field before reusing one.
         */
        fun e(): Boolean = denyAppliesToLegInt
        fun f(): Boolean = enabled
        /**
         * g gives an empty list when the JSON has no categories.
         */
        fun g(): List<consent.purposes.PurposeCategory> = categories
        fun h(): Boolean = disableButtonsUntilScroll

        /**
         * bulkActionKey and viewAllPurposesKey hold maps, read from bulkActionOnPurposes and
         * viewAllPurposes.
         */
        class Content(
            @SerializedName("consent") val consentText: Map<String, String>? = null,
            @SerializedName("legitimateInterest") val legitimateInterestText: Map<String, String>? = null,
            @SerializedName("agreeToAll") val agreeToAll: Map<String, String>? = null,
            @SerializedName("disagreeToAll") val disagreeToAll: Map<String, String>? = null,
            @SerializedName("save") val save: Map<String, String>? = null,
            @SerializedName("text") val text: Map<String, String>? = null,
            @SerializedName("title") val title: Map<String, String>? = null,
            @SerializedName("textVendors") val textVendors: Map<String, String>? = null,
            @SerializedName("subTextVendors") val subTextVendors: Map<String, String>? = null,
            @SerializedName("bulkActionOnPurposes") val bulkActionKey: Map<String, String>? = null,
            @SerializedName("viewAllPurposes") val viewAllPurposesKey: Map<String, String>? = null,
        ) {
            /**
             * a, d, g and i return agreeToAll, disagreeToAll, save and text; this d is not
             * Preferences.d, which returns the Content itself.
             */
            fun a(): Map<String, String>? = agreeToAll
            fun d(): Map<String, String>? = disagreeToAll
            fun g(): Map<String, String>? = save
            fun i(): Map<String, String>? = text
        }
    }

    /**
     * color and linkColor share DEFAULT_COLOR and textColor defaults to "#000000"; all three are
     * still nullable types.
     */
    class Theme(
        @SerializedName("color") val color: String? = DEFAULT_COLOR,
        @SerializedName("linkColor") val highlightColor: String? = DEFAULT_COLOR,
        @SerializedName("textColor") val textColor: String? = "#000000",
        @SerializedName("buttons") val buttonStyles: ButtonStyles = ButtonStyles(),
    ) {
        /**
         * a returns buttonStyles, whose own a returns the highlight style, so theme.a().a() gives
         * the highlighted buttons' style.
         */
        fun a(): ButtonStyles = buttonStyles

        /**
         * The companion is private, so DEFAULT_COLOR is visible only inside Theme.
         */
        private companion object {
            /** The consent screens' color when the configuration gives none. */
            const val DEFAULT_COLOR = "#05687b"
        }

        /**
         * Both styles default to a ButtonStyle whose colors and border values are all null and
         * whose isSizeInDp is false.
         */
        class ButtonStyles(
            @SerializedName("regularButtons") val regular: ButtonStyle = ButtonStyle(),
            @SerializedName("highlightButtons") val highlight: ButtonStyle = ButtonStyle(),
        ) {
            /** The primary (highlighted) buttons' style. */
            fun a(): ButtonStyle = highlight

            /**
             * Border width and radius are kept as strings; isSizeInDp is read from sizesInDp and
             * defaults to false.
             */
            class ButtonStyle(
                @SerializedName("backgroundColor") val backgroundColor: String? = null,
                @SerializedName("textColor") val textColor: String? = null,
                @SerializedName("borderColor") val borderColor: String? = null,
                @SerializedName("borderWidth") val borderWidth: String? = null,
                @SerializedName("borderRadius") val borderRadius: String? = null,
                @SerializedName("sizesInDp") val isSizeInDp: Boolean = false,
            ) {
                /**
                 * a returns backgroundColor and f returns textColor, both null when unset.
                 */
                fun a(): String? = backgroundColor
                fun f(): String? = textColor
            }
        }
    }

    /**
     * Config mirrors the path config, app, vendors, restrictions; every level defaults to an empty
     * object, so publisher.restrictions.list is an empty list when the section is absent.
     */
    class Config(@SerializedName("app") val publisher: Publisher = Publisher()) {
        class Publisher(@SerializedName("vendors") val restrictions: Restrictions = Restrictions()) {
            class Restrictions(@SerializedName("restrictions") val list: List<Restriction> = emptyList()) {
                /**
                 * purposeId and vendors may be null, while id and type default to ""; type is a
                 * raw string, with no check on its value.
                 */
                class Restriction(
                    @SerializedName("id") val id: String = "",
                    @SerializedName("purposeId") val purposeId: String? = null,
                    @SerializedName("vendors") val vendors: Vendors? = null,
                    @SerializedName("restrictionType") val type: String = "",
                ) {
                    /**
                     * ids is a set, so duplicate vendor ids in the JSON collapse into one.
                     */
                    class Vendors(
                        @SerializedName("type") val type: String? = null,
                        @SerializedName("ids") val ids: Set<String> = emptySet(),
                    )
                }
            }
        }
    }
}
