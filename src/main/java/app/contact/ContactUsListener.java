/*
 * Result callbacks for ContactService; success brings a ModelContactUs and an Error, failure only
 * the Error.
 */
package app.contact;

import eu.fenrifen.core.models.ModelContactUs;

public interface ContactUsListener {

    void onSuccess(ContactService service, ModelContactUs contactUs, Error error);
    void onError(ContactService service, Error error);
}
