/*
 * Runs contact and messaging operations asynchronously and reports back through callbacks. The
 * first three methods deliver a kotlin Result, holding either the value or the failure, to a
 * Function1. The Async methods report to a ContactUsListener instead, which also receives this
 * service.
 */
package app.contact;

import eu.fenrifen.core.models.ModelContactUs;
import eu.fenrifen.mbd.backend.models.ModelServiceMessage;
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedMessage;
import eu.fenrifen.mbd.backend.services.contact.api.ContactServiceMessageApiDTO;
import eu.fenrifen.mbd.backend.services.contact.api.ContactUsFormDetailsApiDTO;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ContactService {

    void fetchContactUs(Function1<? super Result<ModelContactUs>, Unit> listener);

    /**
     * Result<Unit> carries no payload, only whether the send succeeded.
     */
    void submitContactMessage(int version, ContactServiceMessageApiDTO message, Function1<? super Result<Unit>, Unit> listener);

    void fetchContactUsFormDetails(Function1<? super Result<ContactUsFormDetailsApiDTO>, Unit> listener);

    void sendClassifiedMessageAsync(int version, int classifiedId, ModelClassifiedMessage message, ContactUsListener listener);

    void updateClassifiedMessageAsync(int version, int classifiedId, ModelClassifiedMessage message, ContactUsListener listener);

    void loadServiceMessagesAsync(ContactUsListener listener);

    void sendServiceMessageAsync(ModelServiceMessage message, ContactUsListener listener);
}
