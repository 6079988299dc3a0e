package app.payment

/**
 * The payment SDK's configuration as the payment server gives it: its keys, the payment and
 * redirect URLs, and the hosted-fields page.
 */
data class ConfigResult(
    val apiKeyId: String,
    val apiKey: String,
    val descriptor: String,
    val directUrl: String,
    val redirectUrl: String,
    val hostedFieldsUrl: String
)
