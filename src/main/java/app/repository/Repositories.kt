/*
 * Bundles nine repositories given at construction and implements AppComponent by returning each
 * one unchanged from an accessor; accessor names do not match the repository they return, for
 * example storage gives the classified types repository.
 */
package app.repository

import app.repos.AppComponent

class Repositories(
    private val brandRepo: BrandRepository,
    private val classifiedTypesRepo: ClassifiedTypesRepository,
    private val currencyRepo: CurrencyRepository,
    private val countryRepo: CountryRepository,
    private val homeRubricRepo: HomeRubricRepository,
    private val rubricRepo: RubricRepo,
    private val translationRepo: TranslationRepository,
    private val activityDomainRepo: ActivityDomainLookup,
    private val sessionRepo: SessionRepository,
) : AppComponent {

    override fun consentRepository() : BrandRepository = brandRepo

    override fun storage() = classifiedTypesRepo

    override fun consentConfig() = countryRepo

    override fun apiEvents(): HomeRubricRepository = homeRubricRepo

    override fun vendors() = translationRepo

    override fun userData() = sessionRepo

    override fun eventsSink() = activityDomainRepo

    /**
     * analytics hands out the currency repository, with its type inferred from the property.
     */
    override fun analytics() = currencyRepo

    override fun theme() = rubricRepo
}
