/*
 * Adds top-level extension functions that give ClassifiedMessageViewModel, BaseScreenFragment and
 * NavigationHostFragment Java-style getters and setters and differently named actions. Each is a
 * single forward to a member, so all state stays in the view model's properties and the host's
 * stack.
 */
package app.contacts

import app.navigation.BaseScreenFragment
import app.navigation.NavigationHostFragment
import eu.fenrifen.core.models.ModelActivityDomain
import eu.fenrifen.core.models.ModelCountry

// The message form's view model and navigation host under the names and forms the form calls
// them by.

fun ClassifiedMessageViewModel.getCountry(): ModelCountry? = country

/**
 * The setters write the view model's properties directly; a null is accepted and stored as is.
 */
fun ClassifiedMessageViewModel.setCountry(value: ModelCountry?) {
    country = value
}

fun ClassifiedMessageViewModel.getActivityDomain(): ModelActivityDomain? = activityDomain

fun ClassifiedMessageViewModel.setActivityDomain(value: ModelActivityDomain?) {
    activityDomain = value
}

fun ClassifiedMessageViewModel.getNewsletterOptIn(): Boolean? = newsletterOptIn

fun ClassifiedMessageViewModel.setNewsletterOptIn(value: Boolean?) {
    newsletterOptIn = value
}

fun ClassifiedMessageViewModel.getContactDescriptor(): ContactDescriptor = contactDescriptor

/** The form's fields under the names the form passes them by. */
fun ClassifiedMessageViewModel.sendMessage(
    firstName: String,
    companyName: String?,
    country: String,
    email: String,
    mobileOne: String?,
    mobileTwo: String?,
    domainId: Int?,
    message: String,
    hasNewsletterOptIn: Boolean?,
) = sendMessage(firstName, companyName, country, email, mobileOne, mobileTwo, domainId, message, hasNewsletterOptIn)

// Each of these tells the screen that opened the form (through the progress event it forwards)
// that the form is done: closed from its toolbar, or the sent or failed dialog acknowledged.

fun ClassifiedMessageViewModel.onCloseClicked() = showProgress()

/**
 * Each action maps one to one: onCloseClicked to showProgress, dismissProgress to hideProgress and
 * onConfirmAccepted to resetProgress.
 */
fun ClassifiedMessageViewModel.dismissProgress() = hideProgress()

fun ClassifiedMessageViewModel.onConfirmAccepted() = resetProgress()

/**
 * The result is nullable and passed on unchanged from navigationHost.
 */
fun BaseScreenFragment.getNavigationHost(): NavigationHostFragment? = navigationHost

/** Pushes a screen on the host's own stack, where the form's parentFragmentManager pops it again. */
fun NavigationHostFragment.push(fragment: BaseScreenFragment, tag: String?) = showInsideNavHost(fragment, tag)
