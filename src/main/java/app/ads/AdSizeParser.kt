/*
 * Turns a backend ad format's size text into Google Mobile Ads sizes. Any mention of "fluid", in
 * any letter case, wins over explicit sizes. A null size string yields null.
 */
package app.ads

import com.google.android.gms.ads.AdSize
import eu.fenrifen.mbd.backend.models.ModelAdServerFormat
import java.util.Locale

private val sizeRegex: Regex by lazy { Regex("""\[(\d+, \d+)\]""") }

fun ModelAdServerFormat.toAdSizes(): Array<AdSize>? {
    val formatSizesStr = formatSizes ?: return null

    if (formatSizesStr.lowercase(Locale.getDefault()).contains("fluid")) {
        return arrayOf(AdSize.FLUID)
    }

    return parseSizes(formatSizesStr)
        .map { AdSize(it.first, it.second) }
        .toTypedArray()
}

fun parseSizes(sizeString: String): List<Pair<Int, Int>> {
    // Each "[w, h]" match with exactly one space after the comma becomes a pair, so "[320,
    // 50][300, 250]" gives (320, 50) and (300, 250). A digit run too large for Int fails
    // toIntOrNull and that pair is skipped.
    return sizeRegex.findAll(sizeString).mapNotNull { matchResult ->
        val groups = matchResult.groups
        if (groups.size != 2) return@mapNotNull null
        val parts = groups[1]?.value?.split(", ") ?: return@mapNotNull null
        if (parts.size != 2) return@mapNotNull null
        val (width, height) = parts
        if (width.toIntOrNull() == null || height.toIntOrNull() == null) return@mapNotNull null
        Pair(width.toInt(), height.toInt())
    }.toList()
}
