/*
 * Maps each supported verb to its upper-case string, exposed three ways: the field, value() and
 * method().
 */
package app.routing;

/**
 * The HTTP methods the route providers build requests with. {@code value} (and {@code value()},
 * {@code method()}) is the verb as OkHttp expects it.
 */
public enum HttpMethod {
    GET("GET"),
    POST("POST"),
    PUT("PUT"),
    PATCH("PATCH"),
    DELETE("DELETE");

    public final String value;

    HttpMethod(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    public String method() {
        return value;
    }

    /** Whether a request of this method may carry a body. */
    public static boolean permitsRequestBody(String method) {
        // Matching is exact and case-sensitive: only "GET" and "HEAD" are refused, so "POST" gives
        // true and "head" also gives true; HEAD is checked though it has no constant here, and a
        // null argument throws NullPointerException.
        return !(method.equals("GET") || method.equals("HEAD"));
    }
}
