/*
 * Returns the device's animator duration scale, or 1 when the setting is unset or the API level
 * predates Settings.Global.
 */
package app.util2

import android.content.Context
import android.os.Build
import android.provider.Settings

fun Context.animatorDurationScale(): Float {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        Settings.Global.getFloat(
            contentResolver,
            Settings.Global.ANIMATOR_DURATION_SCALE,
            1f
        )
    } else {
        1f
    }
}
