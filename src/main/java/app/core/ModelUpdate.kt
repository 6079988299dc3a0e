/*
 * Outcomes of a model update: notifications received, a failure, or nothing.
 */
package app.core

import app.classifieds.state.NotificationsState

sealed class ModelUpdate {

    class Notified(val modelNotifications: NotificationsState) : ModelUpdate() {}

    class Failure(error: Error): ModelUpdate() {}

    object Idle : ModelUpdate()
}
