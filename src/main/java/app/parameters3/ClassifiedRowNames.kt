/*
 * Extension properties give ModelClassified and ModelRubric the extra names that the result rows
 * and the listing card mapper use. Each one reads a single model field as it is, with no
 * conversion. isSelectionEnabled ignores the session repository it extends and reads the tablet
 * check from the app container on every access.
 */
package app.parameters3

import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.mbd.backend.models.ModelFlash
import eu.fenrifen.mbd.backend.models.ModelRental
import eu.fenrifen.mbd.backend.models.classified.ModelClassified

// A listed classified's fields under the names the result rows read them by.
val ModelClassified.title3: String get() = title
val ModelClassified.rubric2: ModelRubric get() = rubric
val ModelClassified.rental2: ModelRental? get() = rental
val ModelClassified.flash2: ModelFlash? get() = flash
/**
 * Reads the model's type field; only the name differs.
 */
val ModelClassified.catalogType2: CatalogType get() = type
val ModelClassified.price2: Float? get() = price
/**
 * imagesNumber and imageCount both read nbImages, so either name gives the same count, including
 * null.
 */
val ModelClassified.imagesNumber: Int? get() = nbImages

/** The row that is waiting (picked for the detail pane) is matched by the classified's id. */
val ModelClassified.pendingId: Int? get() = id

/** A rubric's name as a result row shows it. */
val ModelRubric.name: String get() = title

/**
 * Rows show which result is open beside the list; only a tablet shows the list and the ad side by
 * side, so only there is a picked row highlighted.
 */
val app.repository.SessionRepository.isSelectionEnabled: Boolean get() = app.root.AppContainer.instance.config.isTablet()

// The same fields under the names the listing card mapper reads them by.
val ModelClassified.imageCount: Int? get() = nbImages
/**
 * Returns the model's location as it is, so a missing location stays null.
 */
val ModelClassified.locationLabel: String? get() = location
