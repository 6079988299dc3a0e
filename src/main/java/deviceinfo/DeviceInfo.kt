package deviceinfo

import android.content.Context
import android.provider.Settings

/** What the device tells about itself. */
object DeviceInfo {
    /** The device's id (Android id), null where the device gives none. */
    @JvmStatic
    fun readValue(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
