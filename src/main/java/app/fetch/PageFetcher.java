/*
 * Loads one page of an insertion price list as a Kotlin suspend call.
 */
package app.fetch;

import app.classifieds.state.InsertionPriceList;

import kotlin.coroutines.Continuation;

public interface PageFetcher {
    Object fetchPage(int priceList, String text, int page, Continuation<? super InsertionPriceList> continuation);
}
