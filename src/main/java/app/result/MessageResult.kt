/*
 * Carries an info message, a code defaulting from ConfigDefaults and an optional subCode.
 */
package app.result

import resources.ConfigDefaults

class MessageResult(
    val infoMessage: String,
    val code: Int = ConfigDefaults.defaultCode,
    val subCode: Int? = null,
) {
    companion object Defaults {
        fun create(): MessageResult {
            return MessageResult(String())
        }
    }
}
