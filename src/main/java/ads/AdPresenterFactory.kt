/*
 * Maps each section kind to the fragment that shows it, so a list of AdType values can be turned
 * into fragments one entry at a time. The when has no else branch, so it must name every AdType
 * kind.
 */
package ads

import ad.view2.AdViewUIModel
import ad.contact.AdContactFragment
import ads.container.AdFragment
import app.actions.AdCntActionsSectionFragment
import app.classified.details.ClassifiedDetailsFragment
import app.classified3.ClassifiedFragment
import app.feed.ads.AdSectionFragment
import app.feed.featured.FeaturedAdFragment
import app.feed.typed.TypedAdFragment
import app.loading.LoadingStateFragment
import app.map.AdViewLocationSectionFragment
import app.notification.NotificationFragment
import classified.options.ClassifiedOptionsFragment
import calmeno.CalmeNoFragment

object AdPresenterFactory {

    fun createPresenter(adViewUIModel: AdViewUIModel, type: AdType): AdSectionFragment {
        // Typed is matched with `is` because it carries a format, which is passed to
        // TypedAdFragment.create. Every other kind is matched by equality and gets a new fragment
        // instance on each call.
        return when (type) {
            is AdType.Typed -> {
                TypedAdFragment.create(type.type)
            }
            AdType.Banner -> NotificationFragment()
            AdType.Display2 -> CalmeNoFragment()
            AdType.Featured -> FeaturedAdFragment()
            AdType.Interstitial -> ClassifiedFragment()
            AdType.Native -> AdViewLocationSectionFragment()
            AdType.Popup -> LoadingStateFragment()
            AdType.Premium -> AdFragment()
            AdType.Rectangle -> ClassifiedDetailsFragment()
            AdType.Sticky -> ClassifiedOptionsFragment()
            AdType.Text -> AdCntActionsSectionFragment()
            AdType.Video -> AdContactFragment()
        }
    }

}
