/*
 * Declares asynchronous search operations for vehicles, saved searches, dealers and filters. Each
 * method returns nothing and reports its outcome through a callback that receives a kotlin Result,
 * which holds either the value or the failure. Queries narrow the searches, and saved searches and
 * dealers are addressed by numeric id.
 */
package search.repository;

import eu.fenrifen.core.models.ModelFilter;
import eu.fenrifen.core.models.ModelSearchQuery;
import eu.fenrifen.mbd.backend.models.ModelSearchResults;
import eu.fenrifen.mbd.backend.models.dealers.ModelDealer;
import eu.fenrifen.mbd.backend.models.dealers.ModelDealersResults;

import java.util.List;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface DealerSearchApi {
    /**
     * dealerId is a boxed Integer, so it may be null, unlike the int page.
     */
    void searchVehicles(int page, Integer dealerId, ModelSearchQuery query, Function1<? super Result<ModelSearchResults>, Unit> callback);

    void saveSearch(int searchId, Function1<? super Result<Boolean>, Unit> callback);

    void deleteSearch(int searchId, Function1<? super Result<Boolean>, Unit> callback);

    /**
     * listingId is boxed as well and may be passed as null.
     */
    void fetchDealer(int dealerId, Integer listingId, ModelSearchQuery query, Function1<? super Result<? extends ModelDealer>, Unit> callback);

    void fetchDealers(ModelSearchQuery query, Function1<? super Result<ModelDealersResults>, Unit> callback);

    void fetchFilters(ModelSearchQuery query, Integer dealerId, Function1<? super Result<? extends List<ModelFilter>>, Unit> callback);
}
