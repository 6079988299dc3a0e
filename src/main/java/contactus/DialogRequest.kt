/*
 * A closed set of requests a screen can send to show a dialog, launch an intent, or dismiss or
 * cancel dialogs. The three singleton requests carry no data.
 */
package contactus

import android.content.Intent
import app.forms.SelectableItem

sealed class DialogRequest {
    class ListDialog(
        val title: String,
        val dataSource: List<SelectableItem>
    ) : DialogRequest()

    class ChoiceDialog(
        val items: Array<String>,
        val negativeButton: String
    ) : DialogRequest()

    class MessageDialog(
        val message: String,
        val positiveButton: String
    ) : DialogRequest()

    class ConfirmDialog(
        val message: String,
        val positiveButton: String
    ) : DialogRequest()

    class IntentRequest(val intent: Intent) : DialogRequest()

    object DismissRequest : DialogRequest()
    object DismissAllRequest : DialogRequest()
    object CancelRequest : DialogRequest()
}
