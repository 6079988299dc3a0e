package app.network

import okhttp3.Request

/** Loads [request] and parses its body as [type]; the completion gets the model or the error. */
fun <T> DataLoader.fetch(request: Request, type: Class<T>, completion: (T?, Error?) -> Unit) =
    ApiClient.fetch(this, request, type, completion)
