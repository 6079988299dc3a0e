/*
 * Reads the feature rows for one app id through the ContentResolver at FeatureProvider.CONTENT_URI
 * and turns each row into a Feature.
 */
package app.features

import android.content.ContentResolver

class FeatureRepository(
    private val contentResolver: ContentResolver
) {
    /**
     * Get all features of specific android application by app id
     * @return the custom Feature data class gathered from database
     */
    fun getFeaturesByAppId(appId: String): List<Feature> {
        val queryUri = FeatureProvider.CONTENT_URI
        val projection = arrayOf(
            "_id",
            "appId",
            "code",
            "description",
            "isSelected"
        )
        val selection = "appId = ?"
        val selectionArgs = arrayOf(appId)
        val listOfFeatures: MutableList<Feature> = mutableListOf()

        // A null cursor from query is skipped, so the method returns an empty list; use closes the
        // cursor even if building a Feature throws.
        contentResolver.query(queryUri, projection, selection, selectionArgs, null)?.use { cursor ->
            if (cursor.count > 0 && cursor.moveToFirst()){
                // Column indices are looked up once before the loop; getColumnIndex yields -1 for
                // a column the cursor lacks.
                val id = cursor.getColumnIndex("_id")
                val codeIndex = cursor.getColumnIndex("code")
                val appIdIndex = cursor.getColumnIndex("appId")
                val descriptionIndex = cursor.getColumnIndex("description")
                val isSelectedIndex = cursor.getColumnIndex("isSelected")

                do {
                    val featureId = cursor.getInt(id)
                    val featureCode = cursor.getString(codeIndex)
                    val featureAppId = cursor.getString(appIdIndex)
                    val featureDescription = cursor.getString(descriptionIndex)
                    // isSelected is stored as an integer: 1 maps to true, and any other value,
                    // such as 0 or 2, maps to false.
                    val featureIsSelected = cursor.getInt(isSelectedIndex)

                    val singleFeature = Feature(
                        id = featureId,
                        code = featureCode,
                        appId = featureAppId,
                        description = featureDescription,
                        isSelected = featureIsSelected == 1
                    )
                    listOfFeatures.add(singleFeature)
                }while (cursor.moveToNext())
            }
        }

        // toList returns a read-only copy, so callers cannot add to the list built here.
        return listOfFeatures.toList()
    }

}
