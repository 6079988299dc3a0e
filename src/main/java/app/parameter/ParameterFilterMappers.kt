/*
 * Plain forwarding: each method calls the extension of the same name on its parameter and returns
 * the answer.
 */
package app.parameter

/**
 * The filter mapping called as ParameterFilterMapper.x(parameter, ...): the same work as the
 * extension functions of ParameterFilterMapper.kt.
 */
object ParameterFilterMapper {
    fun createFilterValue(parameter: Parameter): FieldValue? = parameter.createFilterValue()

    fun matchesFilter(parameter: Parameter, value: FieldValue?): Boolean = parameter.matchesFilter(value)
}
