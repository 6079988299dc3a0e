/*
 * Holds the user, device token and platform of one registry registration.
 */
package pong.registration

data class Registration(
    val userId: String,
    val deviceToken: String,
    val deviceType: DeviceType
)
