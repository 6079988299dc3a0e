package app.repository

import app.codes.FieldCode
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelRubricFacet

interface RubricRepo {

    /**
     * Builds synthetic rubrics with negative ids, -700, -400, -600 and -500, each used for both id
     * and n. Keep them distinct from each other.
     */
    companion object SpecialRubricFactory {

        /**
         * The "all" rubric is id -700, with a translated name and no subs.
         */
        fun createAllRubric(
            iconProvider: DisclosureLegalType,
            translationRepo: TranslationRepository
        ): ModelRubric {
            return ModelRubric(
                id = -700,
                n = -700,
                name = translationRepo.translate(FieldCode.Code29911.code),
                icon = iconProvider.allIcon(),
                subs = null
            )
        }

        /**
         * The "new" rubric is id -400.
         */
        fun createNewRubric(
            iconProvider: DisclosureLegalType,
            translationRepo: TranslationRepository
        ): ModelRubric {
            return ModelRubric(
                id = -400,
                n = -400,
                name = translationRepo.translate(FieldCode.Code4006.code),
                icon = iconProvider.newIcon(),
                subs = null
            )
        }

        /**
         * The "favorites" rubric is id -600.
         */
        fun createFavoritesRubric(
            iconProvider: DisclosureLegalType,
            translationRepo: TranslationRepository
        ): ModelRubric {
            return ModelRubric(
                id = -600,
                n = -600,
                name = translationRepo.translate(FieldCode.Code5416.code),
                icon = iconProvider.favoritesIcon(),
                subs = null
            )
        }

        /**
         * The "recent" rubric is id -500.
         */
        fun createRecentRubric(
            iconProvider: DisclosureLegalType,
            translationRepo: TranslationRepository
        ): ModelRubric {
            return ModelRubric(
                id = -500,
                n = -500,
                name = translationRepo.translate(FieldCode.Code4226.code),
                icon = iconProvider.recentIcon(),
                subs = null
            )
        }
    }

    /**
     * parentId is nullable here, unlike getSubRubricIds and findRubric.
     */
    fun getChildRubrics(parentId: Int?): List<ModelRubric>

    /**
     * The result arrives through the callback instead of a return value.
     */
    fun fetchRubrics(name: String, callback: (List<ModelRubric>) -> Unit)

    fun getSubRubricIds(rubricId: Int): List<Int>

    fun getAllRubrics(): List<ModelRubric>

    fun getPopularRubrics(): List<ModelRubric>

    /**
     * Returns a non-null rubric.
     */
    fun findRubric(id: Int): ModelRubric

    fun findRubricFacets(rubricId: Int?): List<ModelRubricFacet>

    /**
     * Returns a nullable parent id.
     */
    fun getParentId(rubricId: Int): Int?
}
