package app.message.contract;

import eu.fenrifen.core.models.ModelSearchQuery;
import eu.fenrifen.mbd.backend.models.ModelMessageActionParametersQuery;
import eu.fenrifen.mbd.backend.models.ModelMessageTranslationQuery;

import http.HttpRequest;

/**
 * Builds the HTTP requests behind the MessageService operations. It only creates requests and does
 * not send them.
 */
public interface MessageRequestFactory {
    HttpRequest translationRequest(String messageId, ModelMessageTranslationQuery modelMessageTranslationQuery);

    HttpRequest actionRequest(String messageId, int actionId, ModelMessageActionParametersQuery modelMessageActionParametersQuery);

    /**
     * The free text is passed alongside the query object, as in MessageService.searchMessages.
     */
    HttpRequest searchRequest(ModelSearchQuery modelSearchQuery, String text);

    HttpRequest detailsRequest(String messageId);
}
