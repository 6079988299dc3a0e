package app.auth

import app.support2.DescriptiveError

/** Errors a [RequestService] reports without asking the server. */
object ServiceErrors {
    /** No refresh token or no selected account is stored, so there is no session to restore. */
    @JvmField
    val missingSession: Error = DescriptiveError("No stored session")
}
