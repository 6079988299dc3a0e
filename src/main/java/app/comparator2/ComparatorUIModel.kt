/*
 * Builds the table shown when comparing ads: one header and one contact cell per ad, then a pair
 * of parameter rows per spec. create reads everything from ClassifiedsParams and returns an
 * all-empty model for null input. It pulls fixed texts from the translation repository in
 * AppContainer.
 */
package app.comparator2

import app.classifieds.state.ClassifiedsParams
import app.codes.FieldCode
import app.root.AppContainer
import app.support2.NumberFormats
import specs.ComparatorAdParameterType

data class ComparatorUIModel(
    val headers: List<ComparatorAdHeader>,
    val parameters: List<ComparatorAdParameterRow>,
    val contacts: List<ComparatorAdContact>
) {
    companion object {
        fun create(
            classifiedsParams: ClassifiedsParams?,
            hideMulti: Boolean
        ): ComparatorUIModel {
            // Null params give a model with three empty lists rather than null, so callers can
            // render it directly.
            if (classifiedsParams == null) {
                return ComparatorUIModel(
                    headers = emptyList(),
                    parameters = emptyList(),
                    contacts = emptyList()
                )
            }

            val negotiableText =
                AppContainer.instance.translationRepository.getTranslation(FieldCode.Code1395.code)
            val parameters: MutableList<ComparatorAdParameterRow> = ArrayList()
            val headers: MutableList<ComparatorAdHeader> = ArrayList()
            val contacts: MutableList<ComparatorAdContact> = ArrayList()
            for ((key, value) in classifiedsParams.classifieds.ads) {
                value.let {
                    // With no price, the text is a translated fallback. When isEnabled is false,
                    // it is the formatted price alone. Otherwise it is the formatted price, a
                    // space and the negotiable text. A null from the formatter becomes an empty
                    // string.
                    val price = it.price?.let { price ->
                        when {
                            !it.isEnabled -> NumberFormats.currencyFormat.format(price)
                                ?: Constants.EMPTY_STRING
                            else -> String.format(
                                "%s %s",
                                NumberFormats.currencyFormat.format(price)
                                    ?: Constants.EMPTY_STRING,
                                negotiableText
                            )
                        }
                    } ?: AppContainer.instance.translationRepository.getTranslation(FieldCode.Code87643.code)

                    // Every ad gets a contact entry with its id and the same translated title,
                    // added in the same order as the headers.
                    contacts.add(
                        ComparatorAdContact(
                            id = it.id,
                            title = AppContainer.instance.translationRepository
                                .getTranslation(FieldCode.Code61702.code)
                        )
                    )
                    headers.add(
                        ComparatorAdHeader(
                            id = it.id,
                            image = it.image,
                            title = it.title,
                            price = price,
                            isFavorite = it.isSelected
                        )
                    )
                }
            }

            for (spec in classifiedsParams.classifieds.specs.values) {
                // With hideMulti set and more than one id, multi-valued specs are left out
                // entirely; with a single id they are kept.
                if (hideMulti && classifiedsParams.classifieds.ids.size > 1 && spec.isMultiValued) {
                    continue
                }

                // The header row repeats the property name once per id, so three ids give three
                // copies.
                val headerRow = ComparatorAdParameterRow(
                    type = ComparatorAdParameterType.SpecHeader,
                    values = (0 until classifiedsParams.classifieds.ids.size).map {
                        spec.propertyName
                    }
                )

                val flatRow = ComparatorAdParameterRow(
                    type = ComparatorAdParameterType.SpecValue,
                    values = when (spec.isSearchable) {
                        true ->
                            (spec.values.values.map { value ->
                                value.toFloatOrNull()?.let { floatValue ->
                                    NumberFormats.currencyFormat.format(floatValue)
                                        ?: Constants.EMPTY_STRING
                                } ?: value
                            })
                        else -> spec.values.values.toList()
                    }
                )
                // Each header row is added before its value row, so parameters alternates
                // SpecHeader and SpecValue.
                parameters.add(headerRow)
                parameters.add(flatRow)
            }

            return ComparatorUIModel(
                headers = headers,
                parameters = parameters,
                contacts = contacts
            )
        }
    }
}
