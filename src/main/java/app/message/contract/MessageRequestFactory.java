/*
 * Builds OkHttp Request objects for message translation, message actions, search and details,
 * keyed by message id where one applies; sending them is left to the caller.
 */
package app.message.contract;

import eu.fenrifen.core.models.ModelSearchQuery;
import eu.fenrifen.mbd.backend.models.ModelMessageActionParametersQuery;
import eu.fenrifen.mbd.backend.models.ModelMessageTranslationQuery;

import okhttp3.Request;

public interface MessageRequestFactory {
    Request translationRequest(String messageId, ModelMessageTranslationQuery modelMessageTranslationQuery);

    Request actionRequest(String messageId, int actionId, ModelMessageActionParametersQuery modelMessageActionParametersQuery);

    Request searchRequest(ModelSearchQuery modelSearchQuery, String text);

    Request detailsRequest(String messageId);
}
