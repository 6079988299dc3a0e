/*
 * Contract for building an OkHttp Request from a single boolean flag.
 */
package app.countries;

import okhttp3.Request;

public interface FlowFactory {

    Request create(boolean countriesOnly);
}
