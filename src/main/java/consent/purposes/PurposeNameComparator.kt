/*
 * Sorts data-processing entries alphabetically by their translated names, translating both entries
 * again on every comparison.
 */
package consent.purposes

import app.time.LanguagesHelper
import app.consent.DataProcessing
import java.text.Normalizer

import kotlin.text.compareTo

class PurposeNameComparator(private val languagesHelper: LanguagesHelper) :
    Comparator<DataProcessing> {
    override fun compare(purpose1: DataProcessing, purpose2: DataProcessing): Int {
        val name1 = languagesHelper.translate(purpose1.getNameKey())
        val name2 = languagesHelper.translate(purpose2.getNameKey())

        // NFD splits accented letters into a base letter plus a mark, so "élan" starts with e and
        // sorts before "fable" instead of after it.
        val normalizedName1 = Normalizer.normalize(name1, Normalizer.Form.NFD)
        val normalizedName2 = Normalizer.normalize(name2, Normalizer.Form.NFD)

        // Compare the decomposed names, ignoring case
        return normalizedName1.compareTo(normalizedName2, true)
    }
}
