/*
 * Holds each notification key with its on or off flag, and hands that map unchanged to
 * NotificationsState.
 */
package eu.fenrifen.mbd.backend.services.notification.api

import app.classifieds.state.NotificationsState
import com.squareup.moshi.JsonClass

/**
 * The answer of front/admin/notification/{accountUserId}: each notification key with whether it is
 * on, the same key-to-flag object the update route sends.
 */
@JsonClass(generateAdapter = true)
class NotificationsResponseApiDTO(val notificationsState: Map<String, Boolean>) {
    fun toNotificationsState(): NotificationsState = NotificationsState(notificationsState)
}
