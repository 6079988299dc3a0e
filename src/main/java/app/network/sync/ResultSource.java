package app.network.sync;

import http.HttpRequest;

/**
 * Both methods build a request for the given id rather than sending it.
 */
public interface ResultSource {
    HttpRequest getPanel(int id) ;
    HttpRequest getList(int id);
}
