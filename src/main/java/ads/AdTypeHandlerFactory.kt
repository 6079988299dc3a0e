/*
 * Picks an AddressProvider implementation for an ad kind by testing the kind against each AdType
 * case in turn. It returns a new provider on each call and keeps no state between calls.
 */
package ads

import ad.view2.AddressProvider
import ad.view2.AdViewUIModel
import app.actions.ActionsHandler
import app.classified.details.ClassifiedOptionsMapper
import app.classified3.ClassifiedPartnerItemFactory
import app.notification.BrandRepository
import classified.options.DetailsUiMapper
import calmeno.InsertionGrant

object AdTypeHandlerFactory {

    /**
     * adViewUIModel is read only in the Display2 branch. There, a null model makes the safe call
     * pass null as adCalmeNo.
     */
    fun createHandler(adViewUIModel: AdViewUIModel?, type: AdType): AddressProvider {
        // Singletons are matched with ==, which still holds after parcelling because their
        // creators return the same instance. Typed is matched by class with is, since each Typed
        // read back is a distinct object.
        return if(type == AdType.Featured) throw NotImplementedError()
        else if(type == AdType.Premium) throw NotImplementedError()
        else if(type is AdType.Typed) throw NotImplementedError()
        else if(type == AdType.Banner) BrandRepository()
        else if(type == AdType.Interstitial) ClassifiedPartnerItemFactory()
        else if(type == AdType.Video) throw NotImplementedError()
        else if(type == AdType.Native) throw NotImplementedError()
        else if(type == AdType.Display2) InsertionGrant(adViewUIModel?.adCalmeNo)
        else if(type == AdType.Text) ActionsHandler()
        else if(type == AdType.Popup) throw NotImplementedError()
        else if(type == AdType.Sticky) DetailsUiMapper()
        else if(type == AdType.Rectangle) ClassifiedOptionsMapper()
        else throw NoWhenBranchMatchedException()

    }
}
