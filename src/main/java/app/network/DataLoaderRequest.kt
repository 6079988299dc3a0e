package app.network

import okhttp3.Request

/** Loads [request] and parses its body as a list of [responseType]; the completion gets the list or the error. */
fun <T> DataLoader.request(request: Request, responseType: Class<T>, completion: (List<T>?, Error?) -> Unit) =
    ApiClient.loadList(this, request, responseType, completion)
