/*
 * HttpError's code and errorMessage are other names for statusCode and body. Both subclasses pass
 * their text on as the Error's message, the body in HttpError's case.
 */
package app.network

/**
 * An error the server answered with: [HttpError] carries the HTTP status and the body (or the
 * server's message), [ServerError] the server's own error code and message.
 */
sealed class ApiError(message: String?) : Error(message) {
    class HttpError(val statusCode: Int, val body: String?) : ApiError(body) {
        val code: Int get() = statusCode
        val errorMessage: String? get() = body
    }

    class ServerError(val code: String, message: String?) : ApiError(message)
}
