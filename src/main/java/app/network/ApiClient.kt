/*
 * Turns a DataLoader callback that gives a body source or an error into a callback that gives a
 * parsed model or an error, and offers a suspending form of the same call. Every callback method
 * ends in send, which chooses one of three outcomes: the loader's error, the empty-response error,
 * or the parser's result. A parser exception is wrapped as an Error. The extra single-model names
 * all lead to load unchanged.
 */
package app.network

import app.support2.Defaults
import okhttp3.Request
import okio.BufferedSource
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Sends a request through a [DataLoader] and parses the body into the given model type. A missing
 * body is reported as [Defaults.emptyResponse], a body that does not parse as the parse error.
 */
object ApiClient {

    fun <T> load(dataLoader: DataLoader, request: Request, type: Class<T>, completion: (T?, Error?) -> Unit) =
        send(dataLoader, request, completion) { dataLoader.parser().parse(type, it) }

    fun <T> loadList(dataLoader: DataLoader, request: Request, type: Class<T>, completion: (List<T>?, Error?) -> Unit) =
        send(dataLoader, request, completion) { dataLoader.parser().parseList(type, it) }

    /**
     * parse gets the source only when the loader gave no error and a non-null source, so an error
     * wins even if a source came with it.
     */
    private fun <R> send(dataLoader: DataLoader, request: Request, completion: (R?, Error?) -> Unit, parse: (BufferedSource) -> R) {
        dataLoader.load(request) { source, error ->
            when {
                error != null -> completion(null, error)
                source == null -> completion(null, Defaults.emptyResponse)
                else -> {
                    // Only exceptions from parsing are caught. Since completion is called outside
                    // the try, an exception thrown by completion itself goes back to the loader.
                    val result = try {
                        parse(source)
                    } catch (e: Exception) {
                        // return@load leaves the loader's lambda after reporting, so completion is
                        // never called twice here.
                        return@load completion(null, Error(e))
                    }
                    completion(result, null)
                }
            }
        }
    }

    fun <T> execute(dataLoader: DataLoader, request: Request, type: Class<T>, completion: (T?, Error?) -> Unit) =
        load(dataLoader, request, type, completion)

    fun <T> fetch(dataLoader: DataLoader, request: Request, type: Class<T>, completion: (T?, Error?) -> Unit) =
        load(dataLoader, request, type, completion)

    fun <T> loadObject(dataLoader: DataLoader, request: Request, type: Class<T>, completion: (T?, Error?) -> Unit) =
        load(dataLoader, request, type, completion)

    fun <T> loadTyped(dataLoader: DataLoader, request: Request, type: Class<T>, completion: (T?, Error?) -> Unit) =
        load(dataLoader, request, type, completion)

    fun <T> call(dataLoader: DataLoader, request: Request, type: Class<T>, completion: (T?, Error?) -> Unit) =
        load(dataLoader, request, type, completion)

    /** The suspending form: returns the model, or throws an exception whose cause is the error. */
    suspend fun <T> execute(dataLoader: DataLoader, request: Request, type: Class<T>): T =
        suspendCoroutine { continuation ->
            load(dataLoader, request, type) { result, error ->
                if (result != null) {
                    // The coroutine stays suspended until the loader calls back, so a loader that
                    // never answers leaves it suspended.
                    continuation.resume(result)
                } else {
                    // A null result without an error, such as a parser that returned null, fails
                    // with Defaults.emptyResponse as the cause.
                    continuation.resumeWithException(Exception(error ?: Defaults.emptyResponse))
                }
            }
        }
}
