package ad.view

import app.ad.ClassifiedAd

/** The ad's id, as the ad screen reads it (the view model keys loads and favourites by it). */
val ClassifiedAd.id: Int? get() = views
