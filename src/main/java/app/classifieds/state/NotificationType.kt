/*
 * Ties each push switch to one object whose key is the matching AlertType's value, so the settings
 * map is read by that string.
 */
package app.classifieds.state

import app.alerts4.AlertType

/**
 * The two push switches of the notification settings: the first for alerts (saved searches), the
 * second for messages. The key is the push type the switch enables, as the settings map names it.
 */
sealed class NotificationType(val key: String) {
    object SwitchTypeFirst : NotificationType(AlertType.Alert.value)
    object SwitchTypeSecond : NotificationType(AlertType.Message.value)
}
