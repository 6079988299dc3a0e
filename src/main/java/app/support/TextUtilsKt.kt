package app.support

/**
 * Small string helpers: removing anchor tags while keeping their text, matching against patterns
 * held in PatternHolder, and trimming.
 */
object TextUtils {

    @JvmStatic
    fun stripAnchorTags(html: String) = html.replace(
        Regex("</?a[^>]*>"), ""
    )

    @JvmStatic
    fun String?.matchesPrimaryPattern(): Boolean {
        // Null is treated as an empty string before matching.
        return this.orEmpty().matches(PatternHolder.primaryPattern)
    }

    @JvmStatic
    fun String?.matchesSecondaryPattern(): Boolean {
        return this.orEmpty().matches(PatternHolder.secondaryPattern)
    }

    @JvmStatic
    fun trimText(text: CharSequence) = text.trim()
}
