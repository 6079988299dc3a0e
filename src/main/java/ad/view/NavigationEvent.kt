/*
 * Lists the one-off actions a screen can emit for navigation and UI: closing variants, messages,
 * positions, counts, help, opening intents for share or chat, external ad links and editing an ad.
 * Objects carry no data; classes carry what the handler needs.
 */
package ad.view

import android.content.Intent
import app.classified.draft.ItemState
import eu.fenrifen.core.models.parameters.HelpType
import eu.fenrifen.mbd.backend.models.classified.ModelEditClassified

sealed class NavigationEvent {

    object Finish : NavigationEvent()

    object Dismiss : NavigationEvent()

    object Cancel : NavigationEvent()

    /**
     * The message defaults to null, so the event can be sent without any text.
     */
    class ShowMessage(
        val message: String? = null
    ) : NavigationEvent()

    class ShowPosition(val position: Int) : NavigationEvent()

    object Retry : NavigationEvent()

    class ShowIndex(
        val index: Int
    ) : NavigationEvent()

    class ShowCount(
        val count: Int
    ) : NavigationEvent()

    class ShowHelp(
        val helpType: HelpType,
        val helpText: String,
        val helpName: String,
    ) : NavigationEvent()

    class OpenIntent(
        val intent: Intent
    ) : NavigationEvent()

    class OpenShare(
        val intent: Intent,
    ) : NavigationEvent()

    class OpenChat(
        val intent: Intent
    ) : NavigationEvent()

    class OpenAdLink(
        val site: String,
        val adTitle: String,
        val adUrl: String,
    ) : NavigationEvent()

    /**
     * Only the options may be null; the ad and the promoted flag must always be given.
     */
    class EditAd(
        val ad: ModelEditClassified,
        val isPromoted: Boolean,
        val options: ItemState?,
    ) : NavigationEvent()
}
