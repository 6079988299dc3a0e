/*
 * Title-cases a word's first character in the default locale, leaving the rest of the word, and
 * empty words, unchanged.
 */
package app.support2

import java.util.Locale

internal object CapitalizeWordFunction : (String) -> CharSequence {
    override fun invoke(word: String): CharSequence {
        return if (word.isNotEmpty()) {
            buildString {
                val firstChar = word[0]
                // Only a lowercase first character changes; capitals, digits and symbols are kept
                // as they are.
                append(if (firstChar.isLowerCase()) firstChar.titlecase(Locale.getDefault()) else firstChar.toString())
                append(word.substring(1))
            }
        } else word
    }
}
