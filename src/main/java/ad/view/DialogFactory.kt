/*
 * Builds AlertDialogs whose texts come from the translations repository at build time. Each
 * factory only wires the buttons and the cancel to the caller's lambdas and returns the dialog
 * without showing it, so the caller calls show and owns the dialog. The two comparator dialogs
 * share one builder and differ only in their message.
 */
package ad.view

import android.app.AlertDialog
import android.content.Context
import app.root.AppContainer
import translations.TranslationKey

/**
 * The ad screen's dialogs: the comparator answers (added, or the ad could not be added), the
 * generic error and the confirmation before an ad is removed from the favourites. Each button and
 * a cancel hand the choice back through the callbacks, so the view model clears its flag.
 */
object DialogFactory {

    /**
     * Looks the key up through AppContainer's translations on every call, so a dialog built after
     * a language change gets the new texts.
     */
    private fun text(key: TranslationKey): String = AppContainer.repositories().translations().translate(key.key)

    fun createComparatorAddedDialog(
        context: Context, onPositive: () -> Unit, onNegative: () -> Unit, onCancel: () -> Unit,
    ): AlertDialog = comparatorDialog(context, TranslationKey.ComparatorAddedMessage, onPositive, onNegative, onCancel)

    fun createComparatorErrorDialog(
        context: Context, onPositive: () -> Unit, onNegative: () -> Unit, onCancel: () -> Unit,
    ): AlertDialog = comparatorDialog(context, TranslationKey.ComparatorErrorMessage, onPositive, onNegative, onCancel)

    /**
     * Has a single neutral button, which calls onPositive. A cancel, such as the back key, calls
     * onCancel instead.
     */
    fun createGenericErrorDialog(context: Context, onPositive: () -> Unit, onCancel: () -> Unit): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(text(TranslationKey.GenericErrorTitle))
            .setMessage(text(TranslationKey.GenericErrorMessage))
            .setNeutralButton(text(TranslationKey.Ok)) { _, _ -> onPositive() }
            .setOnCancelListener { onCancel() }
            .create()

    /** Asks before the ad leaves the favourites (the user is logged in by then). */
    fun createLoginDialog(
        context: Context, onPositive: () -> Unit, onNegative: () -> Unit, onCancel: () -> Unit,
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(text(TranslationKey.RemoveFavoriteTitle))
        .setMessage(text(TranslationKey.RemoveFavoriteMessage))
        .setPositiveButton(text(TranslationKey.RemoveFavoriteConfirm)) { _, _ -> onPositive() }
        .setNegativeButton(text(TranslationKey.Cancel)) { _, _ -> onNegative() }
        .setOnCancelListener { onCancel() }
        .create()

    /**
     * A button click dismisses the dialog without cancelling it, so the cancel listener does not
     * fire and each outcome reaches exactly one callback.
     */
    private fun comparatorDialog(
        context: Context, message: TranslationKey, onPositive: () -> Unit, onNegative: () -> Unit, onCancel: () -> Unit,
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(text(TranslationKey.ComparatorDialogTitle))
        .setMessage(text(message))
        .setPositiveButton(text(TranslationKey.ComparatorDialogPositive)) { _, _ -> onPositive() }
        .setNegativeButton(text(TranslationKey.ComparatorDialogNegative)) { _, _ -> onNegative() }
        .setOnCancelListener { onCancel() }
        .create()
}
