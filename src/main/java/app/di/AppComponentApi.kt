/*
 * Two read-only members. Whether each is built once or on every read is left to the
 * implementation.
 */
package app.di

import app.interstitial.RateCalculator
import app.sync.InsertionGrant

/**
 * What the app component builds on the container's services: the rate calculator and the data
 * sync (rubrics, types, countries, translations, brands, activity domains) the start-up load runs.
 */
interface AppComponentApi {
    val rateCalculator: RateCalculator
    val currencyRepository: InsertionGrant
}
