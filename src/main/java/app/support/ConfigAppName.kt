package app.support

import app.consent2.ConfigManager
import app.time.LanguagesHelper

/** [resolveAppName] in the receiver form some consent view models call it in. */
fun ConfigManager.resolveAppName(languagesHelper: LanguagesHelper): String = resolveAppName(this, languagesHelper)
