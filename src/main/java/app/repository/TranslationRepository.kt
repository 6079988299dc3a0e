/*
 * Declares one label lookup, getLabel, that takes a key and a capitalisation style; every other
 * member forwards to it. The short names and the index operator always pass Category.Unchanged,
 * one translate overload passes a chosen style, and the static companion functions let Java
 * callers look up a label on a given repository.
 */
package app.repository

/**
 * The labels of the synced translations file, looked up by their FieldCode key. A key with no
 * label gives the key itself. [translate], [localize], [t] and [getTranslation] give the label as
 * stored.
 */
interface TranslationRepository {
    fun getLabel(key: String, capitalizationType: Category): String

    fun translate(key: String): String = getLabel(key, Category.Unchanged)
    fun translate(key: String, style: Category): String = getLabel(key, style)
    fun localize(key: String): String = getLabel(key, Category.Unchanged)
    fun t(key: String): String = getLabel(key, Category.Unchanged)
    fun getTranslation(key: String): String = getLabel(key, Category.Unchanged)
    /**
     * Lets Kotlin callers write repo[key] for the label as stored.
     */
    operator fun get(key: String): String = getLabel(key, Category.Unchanged)

    companion object {
        /** The label of [key] in [textProvider]. */
        @JvmStatic
        fun translate(textProvider: TranslationRepository, key: String): String = textProvider.translate(key)

        @JvmStatic
        fun getTranslation(translations: TranslationRepository, key: String): String = translations.getTranslation(key)
    }
}
