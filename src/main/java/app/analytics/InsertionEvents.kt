/*
 * Declares event singletons with no parameters, each the only instance of its own Event subclass.
 * Where one action varies, whether by rubric path, by funding link or by the ad's state when its
 * brand changes, each variant is a separate object. A tracker tells them apart by type alone, and
 * a new variant needs a new object.
 */
package app.analytics

import events.Event

// Events of the ad posting screens and of an own ad's details (views count, partner links). They
// carry no parameters; the trackers tell them apart by type.

// Rubric choice of the posting form: through the rubric tree or the rubric search.
object RubricSelectorEvent : Event()
object RubricAutoCompleteEvent : Event()

// An own ad's details: its views count and its partners' links.
object ViewCountClickEvent : Event()
object InsuranceClickEvent : Event()

// The funding partner's link, per site and language.
object FundingClickAgriaffairesFrEvent : Event()
object FundingClickAgriaffairesDeEvent : Event()
object FundingClickMachineryZoneFrEvent : Event()
object FundingClickTrucksCornerFrEvent : Event()

// The brand of the ad's description was changed: on a new ad, an existing ad, or an existing ad
// opened in its default state.
object NewClassifiedBrandEvent : Event()
object ExistingClassifiedBrandEvent : Event()
object ExistingClassifiedDefaultBrandEvent : Event()
