/*
 * Defines a fixed set of actions, each pairing a string key with a translatable label code, and
 * finds an action from its key.
 */
package app.classifieds.state

import app.codes.FieldCode
import app.root.AppContainer

sealed class FilterAction(
    val key: String,
    private val label: FieldCode
) {
    /**
     * Resolves the label on every call through the app-wide translator instead of keeping the
     * translated text.
     */
    fun getLabel(): String {
        return AppContainer.dependencies().translator().translate(label.code)
    }

    companion object {
        /**
         * Builds a list of all twelve actions and returns the first whose key equals value
         * exactly, so an unknown or differently cased key gives null.
         */
        fun fromValue(value: String): FilterAction? {
            return listOf(EditAction, DeleteAction, OnlineAction, OfflineAction, ContactsAction, OptionsAction, DeletedAction, SeeAdAction, SpamAction, ResendAction, NotSpamAction, RestoreAction).find { action ->
                action.key == value
            }
        }
    }

    /**
     * These keys are what fromValue matches; a new action object must also be added to that list
     * or it can never be found.
     */
    object EditAction : FilterAction("edit", FieldCode.Code4117)
    object DeleteAction : FilterAction("delete", FieldCode.Code4227)
    object OnlineAction : FilterAction("online", FieldCode.Code4691)
    object OfflineAction : FilterAction("offline", FieldCode.Code77079)
    object ContactsAction : FilterAction("contacts", FieldCode.Code64453)
    object OptionsAction : FilterAction("options", FieldCode.Code4813)
    object DeletedAction : FilterAction("deleted", FieldCode.Code257B)
    object SeeAdAction : FilterAction("see_ad", FieldCode.Code5001)
    object SpamAction : FilterAction("spam", FieldCode.Code5002)
    object ResendAction : FilterAction("resend", FieldCode.Code5003)
    object NotSpamAction : FilterAction("not_spam", FieldCode.Code5005)
    object RestoreAction : FilterAction("restore", FieldCode.Code4235)
}
