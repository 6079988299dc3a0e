package exceptions

/**
 * Failure of a call to the consent SDK (such as one made before the SDK is ready); the consent
 * screens catch it and go on.
 */
class DidomiException(message: String? = null) : RuntimeException(message)
