/*
 * Gives use cases from AdUseCases new accessor names and a common execute entry point, each
 * forwarding its arguments and callback to the use case's own method. A caller gets a use case
 * through an accessor such as countries or areas, then calls execute on it. The accessor names do
 * not follow the use case types: countries yields the sign-up fields use case.
 */
package app.countrypicker

import app.classifieds.state.AccountModel
import app.classifieds.state.CodedItem
import app.dealer.CountriesUseCase
import app.dealer.GetCountryNameUseCase
import app.dealer.PhoneCountryChecker
import app.dealer.SignUpFieldsUseCase
import app.dealer.SignUpService
import app.di2.AdUseCases
import app.forms.SelectableItem
import app.network.ApiError
import app.parameter.FieldValue
import app.parameter.Parameter
import app.repos.AppComponent
import eu.fenrifen.mbd.backend.models.FormField

/*
 * The sign-up screen's use cases under the names the sign-up view model calls them by; each one
 * is the use case the container already builds.
 */

/** The sign-up form's fields. */
internal fun AdUseCases.countries(): SignUpFieldsUseCase = signUpFieldsUseCase()

/**
 * Passes the AppComponent on to fetchSignUpFields, which delivers the form fields through the
 * callback.
 */
internal fun SignUpFieldsUseCase.execute(repos: AppComponent, completion: (Result<List<FormField>>) -> Unit) =
    fetchSignUpFields(repos, completion)

/** The phone prefix of a country (the prefix route of the location service). */
internal fun AdUseCases.phoneVerification(): GetCountryNameUseCase = getCountryNameUseCase()

/**
 * phoneVerification returns the country-name use case; this execute passes the country id to get
 * and reports a String.
 */
internal fun GetCountryNameUseCase.execute(countryId: String, completion: (Result<String>) -> Unit) =
    get(countryId, completion)

/** The areas (regions) of a country. */
internal fun AdUseCases.areas(): CountriesUseCase = countriesUseCase()

/**
 * areas returns the countries use case; execute fetches by country code and reports CodedItem
 * entries.
 */
internal fun CountriesUseCase.execute(countryCode: String, completion: (Result<List<CodedItem>>) -> Unit) =
    fetchCountries(countryCode, completion)

/** Whether a phone prefix and the domain's flag allow the number. */
internal fun AdUseCases.validation(): PhoneCountryChecker = phoneCountryChecker()

/**
 * Unlike the other execute functions, this one is synchronous and returns the Boolean directly; a
 * null flag is passed on unchanged.
 */
internal fun PhoneCountryChecker.execute(countryCode: String, flag: Boolean?): Boolean =
    isEligibleCountry(countryCode, flag)

/** Sends the filled-in form. */
internal fun AdUseCases.submitContact(): SignUpService = signUpService()

/**
 * values is a LinkedHashMap, so the fields reach submitSignUp in the order they were put in.
 */
internal fun SignUpService.execute(
    values: LinkedHashMap<FormField, FieldValue>,
    termsAccepted: Boolean,
    completion: (Result<AccountModel>) -> Unit,
) = submitSignUp(values, termsAccepted, completion)

/** A form parameter's name is its key. */
internal val Parameter.name: String? get() = key

/** The raw value of a picked item. */
internal val SelectableItem.rawValue: String? get() = value

/**
 * Field errors of a failed submission, by field name: a server error names the field by its code
 * and carries the message; other errors name none.
 */
internal val ApiError.details: Map<String, String>?
    get() = (this as? ApiError.ServerError)?.let { mapOf(it.code to (it.message ?: "")) }
