package app.features

/**
 * A data class used internal, based on database data
 * contentUri = "content://eu.fenrifen.configuratorapp.provider/features"
 *
 * @id -  an identifier for database usage
 * @code -  code identifying the feature
 * @appId -  the id of the application that uses this feature
 * @description -  description of the feature
 * @isSelected -  whether the feature is selected
 *
 */
data class Feature(
    val id: Int,
    val code: String,
    val appId: String,
    val description: String,
    val isSelected: Boolean
) {
    /**
     * The empty companion lets extension members be written and called as Feature.name.
     */
    companion object
}
