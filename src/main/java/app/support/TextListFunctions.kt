/*
 * JvmName puts these wrappers in the Java class TextListFormatterKt; each one only forwards to
 * TextListFormatter.
 */
@file:JvmName("TextListFormatterKt")

package app.support

import app.consent.DataProcessing
import app.time.LanguagesHelper

// TextListFormatter's functions under the top-level names the consent screens call them by.

fun formatProcessingNames(languagesHelper: LanguagesHelper, dataProcessings: Collection<DataProcessing>): String =
    TextListFormatter.formatProcessingNames(languagesHelper, dataProcessings)

/**
 * Also gives Java callers a one-argument overload that uses the "•" default.
 */
@JvmOverloads
fun List<String>.joinWithBullet(bullet: String? = "•"): String = TextListFormatter.joinWithBullet(this, bullet)
