/*
 * A user record whose JSON uses snake_case keys mapped through @Json. The ID, names, email and
 * account_users are required, while the other fields may be absent or null.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelMainUser(
    @Json(name = "user_id")
    val userID: Int,

    @Json(name = "last_name") val lastName: String,

    @Json(name = "first_name") val firstName: String,

    val email: String,

    @Json(name = "account_users") val accountUsers: List<ModelAccountWrapper>,

    val languages: List<ModelLanguage>?,

    val phone: String?,

    val alerts: List<ModelAlert>?,

    @Json(name = "is_classified_manager") val isClassifiedManager: Boolean?,
    @Json(name = "photo_filename") val photo: ImageDescriptor?
)
