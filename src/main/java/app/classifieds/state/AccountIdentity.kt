/*
 * Holds an account's current email, optional alternate email and two user ids.
 */
package app.classifieds.state

class AccountIdentity(
    val currentEmail: String,
    val alternateEmail: String?,
    val userId: String,
    val accountUserId: String
)
