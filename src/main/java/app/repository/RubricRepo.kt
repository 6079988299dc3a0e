/*
 * Declares rubric lookups and, in its companion, builds four special rubrics that carry no
 * property catalogs: all, new, favorites and recent. Each gets a negative constant as both id and
 * graphId, a title translated from a FieldCode and an icon from the given DisclosureLegalType.
 */
package app.repository

import app.codes.FieldCode
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelRubricFacet

interface RubricRepo {

    /**
     * The four factories differ only in the constant (-700 all, -400 new, -600 favorites, -500
     * recent), the FieldCode translated for the title and the icon method called.
     */
    companion object SpecialRubricFactory {

        fun createAllRubric(
            getTypeLabel: DisclosureLegalType,
            getLabel: TranslationRepository
        ): ModelRubric {
            return ModelRubric(
                id = -700,
                graphId = -700,
                title = getLabel.translate(FieldCode.Code29911.code),
                thumbnail = getTypeLabel.allIcon(),
                propertyCatalogs = null
            )
        }

        fun createNewRubric(
            getTypeLabel: DisclosureLegalType,
            getLabel: TranslationRepository
        ): ModelRubric {
            return ModelRubric(
                id = -400,
                graphId = -400,
                title = getLabel.translate(FieldCode.Code4006.code),
                thumbnail = getTypeLabel.newIcon(),
                propertyCatalogs = null
            )
        }

        fun createFavoritesRubric(
            getTypeLabel: DisclosureLegalType,
            getLabel: TranslationRepository
        ): ModelRubric {
            return ModelRubric(
                id = -600,
                graphId = -600,
                title = getLabel.translate(FieldCode.Code5416.code),
                thumbnail = getTypeLabel.favoritesIcon(),
                propertyCatalogs = null
            )
        }

        fun createRecentRubric(
            getTypeLabel: DisclosureLegalType,
            getLabel: TranslationRepository
        ): ModelRubric {
            return ModelRubric(
                id = -500,
                graphId = -500,
                title = getLabel.translate(FieldCode.Code4226.code),
                thumbnail = getTypeLabel.recentIcon(),
                propertyCatalogs = null
            )
        }
    }

    /**
     * Both the parent id and the result are nullable, so callers must handle a null list as well
     * as an empty one.
     */
    fun getChildRubrics(parentId: Int?): List<ModelRubric>?

    fun fetchRubrics(name: String, callback: (List<ModelRubric>) -> Unit)

    /**
     * getSubRubricIds and getAllRubrics return non-null lists, so an implementation reports
     * nothing found with an empty list.
     */
    fun getSubRubricIds(rubricId: Int): List<Int>

    fun getAllRubrics(): List<ModelRubric>

    fun getPopularRubrics(): List<ModelRubric>

    fun findRubric(id: Int): ModelRubric?

    fun findRubricFacets(rubricId: Int?): List<ModelRubricFacet>?

    fun getParentId(rubricId: Int): Int?
}
