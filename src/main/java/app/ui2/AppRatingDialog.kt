/*
 * Builds a translated, non-cancelable dialog that asks the user to rate the app, with a rate
 * button and a close button. Each handler calls the completion callback first and then acts on the
 * activity through a weak reference: rate opens the store listing and close finishes the activity.
 * The dismiss listener also calls completion. AlertDialog dismisses itself after a button click,
 * so completion runs on that path too.
 */
package app.ui2

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.codes.FieldCode
import app.root.AppContainer
import app.support2.weak

class AppRatingDialog {
    companion object RatingDialogBuilder {

        /**
         * Tries the market: scheme first. If starting it throws, for example because no app
         * handles that scheme, it opens the web page of the same listing instead.
         */
        private fun openStoreListing(activity: Activity, packageName: String) {
            val uri = Uri.parse("market://details?id=$packageName")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)

            try {
                ContextCompat.startActivity(activity, goToMarket, null)
            } catch (e: Exception) {
                ContextCompat.startActivity(
                    activity,
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    ),
                    null
                )
            }
        }

        /**
         * Completion runs before the store is opened. It still runs if the activity is already
         * gone, and then nothing is opened.
         */
        private fun onRateClick(completion: () -> Unit, weakActivity: () -> Activity?, d: DialogInterface, i: Int) {
            completion()
            weakActivity()?.apply {
                val packageName = this.packageName
                openStoreListing(this, packageName)
            }
        }

        /**
         * Finishing the activity closes the screen that showed the dialog. If the activity is
         * gone, only completion runs.
         */
        private fun onCloseClick(completion: () -> Unit, weakActivity: () -> Activity?, d: DialogInterface, i: Int) {
            completion()
            weakActivity()?.apply { finish() }
        }

        private fun onLaterClick(completion: () -> Unit, d: DialogInterface) {
            completion()
        }

        /**
         * Texts are looked up once, at build time, so the dialog keeps them for as long as it is
         * shown.
         */
        fun buildRatingDialog(activity: Activity, completion: () -> Unit): AlertDialog {
            val titleText =
                AppContainer.repositories().translations().translate(FieldCode.Code90532.code)
            val messageText =
                AppContainer.repositories().translations().translate(FieldCode.Code90531.code)
            val rateButtonText =
                AppContainer.repositories().translations().translate(FieldCode.Code90533.code)
            val closeButtonText =
                AppContainer.repositories().translations().translate(FieldCode.Code80010.code)

            // Only a weak reference to the activity is kept by the button listeners
            val weakActivity by weak(activity)
            return AlertDialog.Builder(activity)
                .apply {
                    setTitle(titleText)
                    setMessage(messageText)
                    // Back presses and outside taps do not close the dialog, so the user can leave
                    // it only through a button.
                    setCancelable(false)
                    // The lambda reads weakActivity when the click happens, not when the dialog is
                    // built.
                    setPositiveButton(rateButtonText) { d, i ->
                        onRateClick(completion, { weakActivity }, d, i)
                    }
                    setNegativeButton(closeButtonText) { d, i ->
                        onCloseClick(completion, { weakActivity }, d, i)
                    }
                    setOnDismissListener {
                        onLaterClick(completion, it)
                    }
                }
                .create()
        }
    }

}
