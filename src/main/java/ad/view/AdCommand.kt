/*
 * Each command is its own subclass, so a when over AdCommand can be exhaustive. Commands without
 * data are objects and are shared instances; commands carrying data are created anew each time.
 * The later group carries the ids or models for navigation that only AdFragment performs.
 */
package ad.view

import app.classified.draft.ItemState
import eu.fenrifen.mbd.backend.models.classified.ModelEditClassified

/**
 * One-off commands from AdViewModel to the ad screen: each is delivered once through an Event and
 * turned into a dialog, a loading overlay or navigation by AdDetailFragment.
 */
sealed class AdCommand {

    /**
     * message defaults to null, so the command can be sent without text.
     */
    class ShowLoadingCommand(val message: String? = null) : AdCommand()

    object ReturnCommand : AdCommand()

    object ReportAdCommand : AdCommand()

    object ShowFavoriteCommand : AdCommand()

    object CloseCommand : AdCommand()

    /** Asks the user to confirm the action on the ad [ad] (its id). */
    class ShowAdCommand(val ad: Int) : AdCommand()

    /**
     * ad is the editable form of the ad. promoted always has a value, while options may be null.
     */
    class EditAdCommand(
        val ad: ModelEditClassified,
        val promoted: Boolean,
        val options: ItemState?,
    ) : AdCommand()

    class ShowIndex(val index: Int) : AdCommand()

    /**
     * None of site, adTitle or adUrl is nullable, so the sender must supply all three.
     */
    class ShareCommand(val site: String, val adTitle: String, val adUrl: String) : AdCommand()

    class ReportCommand(val id: Int) : AdCommand()

    // The commands only the full-page ad screen (AdFragment) acts on.

    /** The seller [dealerId] was followed or unfollowed. */
    class FollowChanged(val dealerId: Int) : AdCommand()

    /** Opens the seller's page. */
    class OpenDealer(val dealerId: Int) : AdCommand()

    /** Opens the shipping services of the ad [request] (its id). */
    class OpenShipping(val request: Int) : AdCommand()

    /** Opens another ad (a related ad) on top of this one. */
    class OpenClassified(val classified: app.ad.ClassifiedAd) : AdCommand()

    /** Shows the helper [content] (small: a modal with [message]). */
    class ShowHelper(
        val type: eu.fenrifen.core.models.parameters.HelpType,
        val message: String,
        val content: String,
    ) : AdCommand()
}
