/*
 * Asynchronous region lookups that report through a callback taking a Kotlin Result: postal codes
 * as strings, zip-code search hits as selectable items, and region DTOs. Callers unwrap the Result
 * to tell a successful list from a failure.
 */
package app.regions;

import eu.fenrifen.mbd.backend.services.region.api.RegionApiDTO;

import java.util.List;

import app.forms.SelectableItem;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 区域回调
 */
public interface RegionCallbacks {

    void getPostalCodes(String regionKey, Function1<? super Result<? extends List<String>>, Unit> callback);

    void searchZipCodes(String key, String value, Function1<? super Result<? extends List<? extends SelectableItem>>, Unit> callback);

    void getRegions(String regionKey, Function1<? super Result<? extends List<RegionApiDTO>>, Unit> callback);
}
