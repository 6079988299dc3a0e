/*
 * Declares a callback-based loader with three core operations: a body load, a load that also gives
 * the raw Response, and a file download. Every other name forwards to one of them, so an
 * implementer writes only load, loadWithResponse, download and decoder. The alias names pass their
 * arguments on unchanged, so they behave exactly like the operation they call.
 */
package app.network

import okhttp3.Request
import okhttp3.Response
import okio.BufferedSource
import java.io.File

/**
 * Sends requests and hands the answer back: the body source while it is readable, or the error.
 * One loader serves every network service of the app.
 */
interface DataLoader {
    /** Turns a JSON body into models. */
    interface Parser {
        fun <T> parse(type: Class<T>, source: BufferedSource): T
        fun <T> parseList(type: Class<T>, source: BufferedSource): List<T>
    }

    val decoder: Parser

    /**
     * parser() returns decoder under another name, and ApiClient reaches the parser through it.
     */
    fun parser(): Parser = decoder

    fun load(request: Request, completion: (BufferedSource?, Error?) -> Unit)

    /**
     * execute and send forward to the two-argument body load with nothing added.
     */
    fun execute(request: Request, completion: (BufferedSource?, Error?) -> Unit) = load(request, completion)
    fun send(request: Request, completion: (BufferedSource?, Error?) -> Unit) = load(request, completion)

    fun loadWithResponse(request: Request, completion: (Response?, BufferedSource?, Error?) -> Unit)
    fun load(request: Request, completion: (Response?, BufferedSource?, Error?) -> Unit) = loadWithResponse(request, completion)

    fun download(request: Request, outputFile: File, completion: (Error?) -> Unit)

    // The data sources download their files under these names.
    fun load(request: Request, outputFile: File, errorCallback: (Error?) -> Unit) = download(request, outputFile, errorCallback)
    fun loadFile(request: Request, outputFile: File, completion: (Error?) -> Unit) = download(request, outputFile, completion)
    fun fetch(request: Request, outputFile: File, completion: (Error?) -> Unit) = download(request, outputFile, completion)
}
