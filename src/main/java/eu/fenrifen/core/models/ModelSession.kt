/*
 * Holds a logged-in session and derives, once at construction, the selected account and its
 * publishing flags. insertionGrant combines those flags with a feature flag into an
 * InsertionGrant.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.features.FeatureFlag
import app.repos.AppRegistry

@JsonClass(generateAdapter = true)
class ModelSession(
	@Json(name = "selected_user_id") val selectedAccountId: Int,
	@Json(name = "main_user") val mainUser: ModelMainUser,
	val token: String,
	@Json(name = "model_contact_us") var modelContactUs: ModelContactUs?
) {
	/**
	 * Null when no account user has selectedAccountId; the derived flags below then fall back to
	 * false, -1 or null.
	 */
	val selectedAccount = mainUser.accountUsers.firstOrNull { it.id == selectedAccountId }
	val canPublish = selectedAccount?.account?.isPro ?: false
	val isCanPublish get() = canPublish
	private val canRepublish = selectedAccount?.account?.hasPackage ?: false
	private val adsEnabled = mainUser.isClassifiedManager ?: false
	private val accountRank = selectedAccount?.account?.remainingClassifieds ?: -1
	val accountId = selectedAccount?.account?.activityDomainID

	/**
	 * Builds a new session rather than editing this one, so the derived fields are recomputed from
	 * the same user.
	 */
	fun withToken(newToken: String): ModelSession {
		return ModelSession(selectedAccountId, mainUser, newToken, modelContactUs)
	}

	val insertionGrant: InsertionGrant
		get() {
			// With the flag on, the account's own grant type alone decides. Otherwise a classified
			// manager with a package gets Allowed, or Denied when zero classifieds remain; rank 3
			// gives Allowed.
			if (AppRegistry.instance.features.isEnabled(FeatureFlag.PayAfterCalvoVia)) {
				return when (selectedAccount?.account?.classifiedInsertionGrantType ?: ClassifiedInsertionGrantType.Disabled) {
					ClassifiedInsertionGrantType.Disabled -> InsertionGrant.Disabled
					ClassifiedInsertionGrantType.Denied -> InsertionGrant.Denied
					ClassifiedInsertionGrantType.Allowed -> InsertionGrant.Allowed
				}
			} else if (adsEnabled) {
				if (canRepublish && (accountRank == 0)) {
					return InsertionGrant.Denied
				} else if (canRepublish) {
					return InsertionGrant.Allowed
				}
			}
			return InsertionGrant.Disabled
		}
}
