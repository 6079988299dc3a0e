package app.dealer

import app.country.CountryRepository

/**
 * UseCase that resolves country ID to country name
 */
class GetCountryNameUseCase(
    private val countryRepository: CountryRepository
) {
    fun get(countryId: String, completion: (Result<String>) -> Unit) {
        // Resolution, including unknown ids, is left entirely to the repository.
        countryRepository.getCountryName(countryId, completion)
    }
}
