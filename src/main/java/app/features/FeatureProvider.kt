/*
 * Declares the content URI that FeatureRepository queries, and a ContentProvider whose overrides
 * hold no data: onCreate reports success, query, getType and insert return null, and delete and
 * update report zero rows changed.
 */
package app.features

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

class FeatureProvider : ContentProvider() {

    override fun onCreate(): Boolean = true

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0

    /**
     * CONTENT_URI is parsed once, when the companion object is first used, and FeatureRepository
     * passes it straight to ContentResolver.query.
     */
    companion object {

        /**
         * Content URI for Features Table
         */
        val CONTENT_URI: Uri = Uri.parse(
            "content://eu.fenrifen.configuratorapp.provider/features")
    }
}
