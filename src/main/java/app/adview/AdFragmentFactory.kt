/*
 * Builds the header fragment for a classified ad, choosing the fragment type from the display
 * type. createFragment reads the funding partner's name and link and the featured flag once. It
 * then passes them, with showCents and the options built from the ad, to one of three header
 * fragment factories. Display types without a header get a bare Fragment.
 */
package app.adview

import androidx.fragment.app.Fragment
import app.ad.ClassifiedAd
import app.ad.auction
import app.ad.flash
import app.ad.price
import app.ad.rental
import app.classified2.AdHeaderComponentListener
import ads.AdOptionsFactory
import eu.fenrifen.mbd.backend.models.AdDisplayType

class AdFragmentFactory {

    fun createFragment(
        ad: ClassifiedAd,
        adDisplayType: AdDisplayType,
        showDistance: Boolean,
        showCents: Boolean,
        listener: AdHeaderComponentListener
    ): Fragment {
        val partnerName = ad.partners?.funding?.nameLink
        val partnerUrl = ad.partners?.funding?.urlLink
        // A null isFeatured counts as false; the flag only feeds the decimal/cents parameter of
        // each header, not any visual highlight.
        val featured = ad.isFeatured ?: false

        return when (adDisplayType) {
            AdDisplayType.Normal -> {
                // With showDistance, the distance takes the price slot and price is the fallback
                // only when distance is null; e.g. distance 12 and price 500 give 12.0f.
                val priceFloat = if (showDistance) ad.distance?.toFloat() ?: ad.price else ad.price
                // Across these factories, featured feeds the decimals flag and showCents feeds the
                // compact or local format flag, despite the names.
                RentalAdHeaderFragment.Factory.create(
                    adId = ad.slug,
                    price = priceFloat,
                    showDecimals = featured,
                    rental = ad.rental,
                    compactFormat = showCents,
                    title = partnerName,
                    subtitle = partnerUrl,
                    options = AdOptionsFactory.buildOptions(ad),
                    listener = listener
                )
            }

            AdDisplayType.Auction -> {
                // A null auction leaves both dates null, which makes AdHeaderFragment hide its
                // date line.
                val auction = ad.auction
                // oldPrice wins over the current price when present; the slug goes in as title and
                // the partner name and link fill the location and category slots.
                AdHeaderFragment.Factory.newInstance(
                    title = ad.slug,
                    price = ad.oldPrice ?: ad.price,
                    showCents = featured,
                    startDate = auction?.startDate,
                    endDate = auction?.endDate,
                    useLocalFormat = showCents,
                    location = partnerName,
                    category = partnerUrl,
                    options = AdOptionsFactory.buildOptions(ad),
                    listener = listener
                )
            }

            AdDisplayType.Flash -> ClassifiedAdHeaderFragment.Factory.create(
                adId = ad.slug,
                flash = ad.flash,
                showDecimals = featured,
                compactFormat = showCents,
                title = partnerName,
                subtitle = partnerUrl,
                options = AdOptionsFactory.buildOptions(ad),
                listener = listener
            )
            // Search reuses the rental header with no price at all.
            AdDisplayType.Search -> RentalAdHeaderFragment.Factory.create(
                adId = ad.slug,
                price = null,
                showDecimals = featured,
                rental = ad.rental,
                compactFormat = showCents,
                title = partnerName,
                subtitle = partnerUrl,
                options = AdOptionsFactory.buildOptions(ad),
                listener = listener
            )

            // These types get an empty Fragment with no view of its own, so callers always receive
            // a non-null fragment.
            AdDisplayType.LeaderboardAd,
            AdDisplayType.NativeAd,
            AdDisplayType.ListingComponent,
            AdDisplayType.ParallaxAd,
            AdDisplayType.ResultsHeader -> Fragment()
        }
    }
}
