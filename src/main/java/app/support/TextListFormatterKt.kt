package app.support

import app.consent.DataProcessing
import app.time.LanguagesHelper

/**
 * Joins strings into newline-separated lists, each line optionally prefixed by a bullet and a
 * space.
 */
object TextListFormatter {

    @JvmStatic
    fun formatProcessingNames(languagesHelper: LanguagesHelper, dataProcessings: Collection<DataProcessing>): String {
        // Names are translated first, then sorted together with their bullet prefix.
        return joinSortedWithBullet(dataProcessings.map { languagesHelper.translate(it.name) })
    }

    @JvmStatic
    @JvmOverloads
    fun joinWithBullet(list: List<String>, bullet: String? = "•"): String {
        // A null bullet leaves lines unprefixed; for example, a list of a and b gives two lines,
        // "• a" and "• b".
        return (bullet?.let { list.map { "$bullet $it" } } ?: list)
            .joinToString(separator = "\n")
    }

    @JvmStatic
    @JvmOverloads
    fun joinSortedWithBullet(list: List<String>, bullet: String? = "•"): String {
        // The bullet is added before sorting, so ordering depends on the text after it; the sort
        // compares char codes, so case matters.
        return (bullet?.let { list.map { "$bullet $it" } } ?: list)
            .sorted()
            .joinToString(separator = "\n")
    }
}
