package app.consent.tcf

import android.content.SharedPreferences

/** Removes the given keys in one edit. */
internal fun SharedPreferences.removeKeys(keys: Array<String>) = SetIntIterator.removeKeys(this, keys)
