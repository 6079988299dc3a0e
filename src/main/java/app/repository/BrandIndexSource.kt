/*
 * Declares an empty marker type for the synced brand index, also named BrandRepository.
 */
package app.repository

/** The synced brands, indexed by rubric and catalog type (AppComponent hands it out as consentRepository()). */
interface BrandIndexSource

typealias BrandRepository = BrandIndexSource
