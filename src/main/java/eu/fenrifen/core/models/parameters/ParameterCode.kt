/*
 * Each constant pairs with the exact field code string, kept in code as the value.
 */
package eu.fenrifen.core.models.parameters

/**
 * Codes of the form fields that the parameter screens handle apart from the others.
 */
enum class ParameterCode(val code: String) {
    Town("town"),
    AddressAutocomplete("addressAutocomplete"),
    CountryArea("countryArea")
}
