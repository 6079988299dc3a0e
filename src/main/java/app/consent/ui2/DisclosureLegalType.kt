/*
 * Lists the three legal bases that ConsentViewModel switches on to pick a title and a text.
 */
package app.consent.ui2

/** The legal basis whose data processing a vendor's disclosure list shows. */
enum class DisclosureLegalType {
    CONSENT,
    LEGITIMATE_INTEREST,
    ADDITIONAL,
}
