package lorrador;

import network.HttpRequest;

public interface RouteProvider {
    /**
     * Returns the HttpRequest; refresh is the caller's only input.
     */
    HttpRequest observe(boolean refresh);
}
