/*
 * Holds the text and optional icon of a notification card, parcelable so it can travel in fragment
 * arguments.
 */
package notification

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class NotificationContent(
    val iconRes: Int?,
    val title: String,
    val message: String,
    val buttonText: String
) : Parcelable
