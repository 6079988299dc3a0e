/*
 * A validation outcome: either field errors keyed by string, or a single numeric code.
 */
package shipping.requestquotation

sealed class ValidationResult {
	class ValidationErrors(val errorMap: Map<String, String>) : ValidationResult()
	class ValidationCode(val code: Int) : ValidationResult()
}
