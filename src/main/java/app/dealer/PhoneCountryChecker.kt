/*
 * Accepts a country code only when it parses to the integer 1 and flag is exactly false.
 */
package app.dealer

class PhoneCountryChecker {
    fun isEligibleCountry(countryCode: String, flag: Boolean?): Boolean {
        // "01" also parses to 1.
        val code = countryCode.toIntOrNull() ?: return false
        // Only country code 1 qualifies
        if (code != 1) {
            return false
        }
        if (flag == false) {
            return true
        }
        return false
    }

    companion object
}
