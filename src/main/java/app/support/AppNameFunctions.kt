@file:JvmName("AppNameViewBinderKt")

package app.support

import app.consent2.ConfigManager
import app.time.LanguagesHelper

// AppNameViewBinder's functions under the top-level names the consent screens call them by.

fun resolveAppName(configurationRepository: ConfigManager, languagesHelper: LanguagesHelper): String =
    AppNameViewBinder.resolveAppName(configurationRepository, languagesHelper)

/** The text of [key], or null when there is no key or no text for it. */
fun LanguagesHelper.translateOrNull(key: String?): String? =
    if (key.isNullOrBlank()) null else getTranslatedText(key).takeIf { it != key }
