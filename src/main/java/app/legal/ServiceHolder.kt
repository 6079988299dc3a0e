/*
 * Process-wide holder for the payment factory, legal terms and configuration; each is lateinit, so
 * reading one before it has been assigned throws.
 */
package app.legal

import app.checkout.model.ComponentFactory
import app.config.AppConfiguration
import app.terms.LegalTerms

object ServiceHolder {
    lateinit var payment: ComponentFactory
    lateinit var legalTerms: LegalTerms
    lateinit var configuration: AppConfiguration

    /** The holder itself, as callers reach it (ServiceHolder.instance, ServiceHolder.instance()). */
    val instance: ServiceHolder get() = this
    operator fun invoke(): ServiceHolder = this

    fun legalTermsForSource(requestKey: String, type: LegalHost.Type): LegalTerms.Screen =
        legalTerms.screenOfType(requestKey, type)

    /**
     * The JvmName avoids a JVM signature clash with the legalTerms property getter, which already
     * compiles to getLegalTerms().
     */
    @JvmName("getLegalTermsFn") fun getLegalTerms(): LegalTerms = legalTerms
}
