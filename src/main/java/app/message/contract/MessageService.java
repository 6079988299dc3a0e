/*
 * Runs message operations (details, actions, translation and search) and reports each outcome to a
 * Kotlin callback taking a Result, which holds either the value or the failure. Because
 * performAction's Result carries only Unit, its callback learns nothing beyond success or failure.
 */
package app.message.contract;

import eu.fenrifen.core.models.ModelSearchQuery;
import eu.fenrifen.mbd.backend.models.ModelMessageActionParametersQuery;
import eu.fenrifen.mbd.backend.models.ModelMessageDetails;
import eu.fenrifen.mbd.backend.models.ModelMessageTranslationQuery;
import eu.fenrifen.mbd.backend.models.ModelMessagesResults;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface MessageService {
    void getMessageDetails(String messageId, Function1<? super Result<ModelMessageDetails>, Unit> callback);

    void performAction(String messageId, int actionId, ModelMessageActionParametersQuery modelMessageActionParametersQuery, Function1<? super Result<Unit>, Unit> callback);

    void translateMessage(String messageId, ModelMessageTranslationQuery modelMessageTranslationQuery, Function1<? super Result<String>, Unit> callback);

    void searchMessages(ModelSearchQuery modelSearchQuery, String text, Function1<? super Result<ModelMessagesResults>, Unit> callback);
}
