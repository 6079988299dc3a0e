/*
 * Groups the loaded classifieds: headers and properties keyed by string, ids and total count.
 */
package app.classifieds.state

class ClassifiedsResult(
    val headers: Map<String, AccountItem>,
    val properties: Map<String, PropertyDefinition>,
    val classifiedsIds: List<Int>,
    val loaded: Boolean,
    val totalCount: Int,
)
