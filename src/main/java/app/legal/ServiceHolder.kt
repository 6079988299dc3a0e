package app.legal

import app.checkout.model.ComponentFactory
import app.config.SdkConfig
import app.terms.LegalTerms

/**
 * Each property must be assigned before first read; reading one earlier throws
 * UninitializedPropertyAccessException.
 */
object ServiceHolder {
    lateinit var payment: ComponentFactory
    lateinit var legalTerms: LegalTerms
    lateinit var configuration: SdkConfig
}
