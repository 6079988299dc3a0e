/*
 * Two anchored regexes for two-letter tags, plus one shared regex for the separator that splits
 * them.
 */
package app.support

/**
 * The language tag formats the text checks match: [primaryPattern] a language with an optional
 * country ("fr", "en-GB", "es_MX"), [secondaryPattern] a language with its country.
 */
object PatternHolder {
    val primaryPattern = Regex("^[a-zA-Z]{2}([-_][a-zA-Z]{2})?$")
    /**
     * The country is required here: "en" matches primaryPattern only, "en_GB" matches both
     * patterns, and "eng" matches neither.
     */
    val secondaryPattern = Regex("^[a-zA-Z]{2}[-_][a-zA-Z]{2}$")
}

/**
 * The separator between a tag's language and country.
 */
object RegexHolder {
    private val separator = Regex("[-_]")

    fun separator(): Regex = separator
}
