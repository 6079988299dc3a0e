/*
 * Builds one HttpRequest per contact or messaging operation without sending it; callers pass
 * version, classified id and message bodies straight through.
 */
package app.contact;

import eu.fenrifen.mbd.backend.models.ModelServiceMessage;
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedMessage;
import eu.fenrifen.mbd.backend.services.contact.api.ContactServiceMessageApiDTO;

import network.HttpRequest;

public interface ContactRouteProvider {

    HttpRequest loadContactUsDetails();
    HttpRequest loadMessages();
    /**
     * Takes the same arguments as updateClassifiedMessage; only the request built differs.
     */
    HttpRequest sendClassifiedMessage(int version, int classifiedId, ModelClassifiedMessage message);
    HttpRequest loadServiceMessages();
    HttpRequest sendServiceMessage(ModelServiceMessage message);
    HttpRequest sendContactMessage(int version, ContactServiceMessageApiDTO message);
    HttpRequest updateClassifiedMessage(int version, int classifiedId, ModelClassifiedMessage message);
}
