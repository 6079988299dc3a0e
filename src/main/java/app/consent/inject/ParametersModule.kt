/*
 * Holds the parameters object given at construction and returns that same instance.
 */
package app.consent.inject

import io.didomi.sdk.o0_2

public open class ParametersModule(private val parameters: o0_2) {
  public open fun getParameters(): o0_2 = parameters
}
