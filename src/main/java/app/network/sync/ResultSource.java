/*
 * Builds OkHttp requests for a panel and a list, each selected by an int id.
 */
package app.network.sync;

import okhttp3.Request;

public interface ResultSource {
    Request getPanel(int id) ;
    Request getList(int id);
}
