/*
 * A sealed set of six notification kinds, each selecting one channel in `NotificationCenter2`.
 */
package app.notifications2

sealed class NotificationName {
    object Favorites : NotificationName()
    object Logout : NotificationName()
    object Publish : NotificationName()
    object Login : NotificationName()
    object Viewed : NotificationName()
    object FollowDealer : NotificationName()
}
