/*
 * Declares how a screen opens search results from a map of chosen filters to their values, and how
 * it counts the active filters in a list.
 */
package ads.holders;

import android.content.Context;

import eu.fenrifen.core.models.ModelFilter;
import eu.fenrifen.core.models.ModelSearchQuery;

import app.parameter.FieldValue;
import permissions.PermissionController;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface FilterNavigator {
    /**
     * Nothing is returned, so the caller receives the resulting query only through the callback.
     */
    void openSearchResults(Context context, PermissionController permissionController, LinkedHashMap<ModelFilter, FieldValue> filters, String listingId, Function1<? super ModelSearchQuery, Unit> callback);

    int countActiveFilters(List<ModelFilter> filters);
}
