package ad.view

import app.ad.ClassifiedAd

/** The ad's id, as the ad screen reads it (the view model keys loads and favourites by it). */
val ClassifiedAd.id: Int? get() = views

/** A listed ad's id under the name the comparator and favourites code reads. */
val eu.fenrifen.mbd.backend.models.classified.ModelClassified.classifiedId: Int? get() = id

/** Whether the ad is in the comparator, as the screen's comparator icon reads it. */
val app.admode.AdState.Active.selected: Boolean get() = active
