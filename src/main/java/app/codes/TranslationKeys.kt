/*
 * Groups extra label keys by screen as enums, each constant carrying its key string.
 */
package app.codes

/**
 * Translation keys of labels that no [FieldCode] names, grouped by the screen that shows them.
 * A key the synced translations lack shows as the key itself.
 */
object TranslationKeys {
    /** The user's own ads list. */
    enum class MyAds(val key: String) {
        CREATION_DATE("my-ads-creation-date")
    }
}
