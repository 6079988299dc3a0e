/*
 * Every property is a getter that reads the binding's field on each access and caches nothing, so
 * a view is only usable while the binding it came from is in use.
 */
package app.account

import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import app.binding.AlertPushSettingsBinding

// The notification settings screen reuses the alert push settings layout: its first switch (with
// its icon and label) is the alerts one, its second the messages one; the frequency row is the
// content the screen hides.

val AlertPushSettingsBinding.image: ImageView get() = emailIcon

/**
 * Typed as a plain View, so callers can only treat the frequency row as a view to show or hide.
 */
val AlertPushSettingsBinding.content: View get() = frequencyButton

val AlertPushSettingsBinding.title: TextView get() = emailLabel

val AlertPushSettingsBinding.message: TextView get() = pushLabel

val AlertPushSettingsBinding.firstSwitch: Switch get() = emailSwitch

val AlertPushSettingsBinding.secondSwitch: Switch get() = pushSwitch
