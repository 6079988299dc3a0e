/*
 * Maps notification names to one boolean state for each name.
 */
package app.classifieds.state

class NotificationsState(
    val notificationsState: Map<String, Boolean>
)
