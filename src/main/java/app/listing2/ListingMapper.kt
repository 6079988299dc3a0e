package app.listing2

import app.codes.FieldCode
import app.root.AppContainer
import eu.fenrifen.mbd.backend.models.classified.ModelRelatedClassified
import app.support2.NumberFormats

/**
 * Маппит классифицированное объявление в модель ленты.
 *
 * Логика форматирования цены:
 * 1. Берём [ModelRelatedClassified.price] — цена в виде числа.
 * 2. Если цена `null` — поле цены скрывается.
 * 3. Если `displayHt == true` — к цене добавляется переведённый суффикс.
 *
 * @receiver Данные объявления с сервера.
 */
fun ModelRelatedClassified.toListing(): ListingModel {
    // A null price leaves prices null, so no suffix is added and the model's price is null, which
    // hides the label.
    val prices = price?.let {
        // Blank text is used if the formatter returns null, so the list still holds a first
        // element.
        mutableListOf(NumberFormats.currencyFormat.format(it.toFloat()) ?: "")
    }

    // The suffix is appended only when a price exists; with no price, the null list skips the add.
    if (displayHT == true) {
        prices?.add(
            AppContainer.resources.translation.translate(
                FieldCode.Code1395.code,
            )
        )
    }
    // Parts are joined with a space, for example a formatted price plus the translated suffix.
    return ListingModel(
        title,
        nbImages,
        location,
        prices?.joinToString(" "),
        thumbnail,
    )
}
