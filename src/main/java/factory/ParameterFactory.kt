/*
 * One build method, plus a default alias that passes the code through unchanged.
 */
package factory

import app.parameter.ParameterItem

/** A server description of a form parameter that builds the parameter under a given code. */
interface ParameterFactory {
    /**
     * The result is nullable, so callers must handle a code that builds no parameter.
     */
    fun createParameter(code: String): ParameterItem?

    /** The same build under the name the helper use case calls it by. */
    fun toParameter(code: String): ParameterItem? = createParameter(code)
}
