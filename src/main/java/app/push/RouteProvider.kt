/*
 * Returns OkHttp Request objects for the read, unread and list routes, keyed by notification key
 * or account user id.
 */
package app.push

import okhttp3.Request

/** Builds the requests of the notification routes. */
interface RouteProvider {
    fun markAsReadRoute(notificationKey: String): Request
    fun markAsUnreadRoute(notificationKey: String): Request
    fun notificationsRoute(accountUserId: String): Request
}
