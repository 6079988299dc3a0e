package app.consent.ui2

import app.time.LanguagesHelper
import app.time.TextCase

// The texts helper under the forms the disclosure screens call it in.

/** The text of [key] with the placeholders in [replacements] replaced. */
internal fun LanguagesHelper.translate(key: String, replacements: Map<String, String>): String =
    translate(key, TextCase.NONE, replacements)

/** The text of [key] in the given case. */
internal fun LanguagesHelper.translateCased(key: String, textCase: TextCase = TextCase.NONE): String =
    translate(key, textCase)
