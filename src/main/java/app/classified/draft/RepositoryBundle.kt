/*
 * Holds a brand, a translation and a catalog-type repository. Each one defaults to the one from
 * AppContainer.repositories() when the caller does not pass it.
 */
package app.classified.draft

import app.classifieds.images.InsertionViewModel
import app.root.AppContainer
import app.repository.BrandIndexSource
import app.repository.ClassifiedTypeRepository
import app.repository.TranslationRepository

class RepositoryBundle(
    // Accepted but not kept
    insertionViewModel: InsertionViewModel? = null,
    private val brandRepo: BrandIndexSource = AppContainer.repositories().brandRepository(),
    private val translationRepo: TranslationRepository = AppContainer.repositories().translationRepository(),
    private val catalogTypeRepo: ClassifiedTypeRepository = AppContainer.repositories().catalogTypeRepository()
)
