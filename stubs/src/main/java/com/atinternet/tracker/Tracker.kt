// Stand-in for the AT Internet (Xiti) tracker SDK, which no registry serves: only the members the
// app calls. Holds the configuration, builds each hit (site, page, chapters, custom variables,
// identified visitor), keeps only what the visitor's privacy mode allows and sends it to the
// collection domain configured with "logSSL"/"log" over HTTPS when "secure" is set.
package com.atinternet.tracker

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

fun interface SetConfigCallback {
    fun setConfigEnd()
}

class Tracker internal constructor() {

    private val config = LinkedHashMap<String, Any>()
    private var visitorId: String? = null
    private var visitorCategory: Int? = null

    /** Every hit built so far, as query strings, in sending order (newest last). */
    val builtHits: MutableList<String> = ArrayList()

    fun setConfig(key: String, value: Any, callback: SetConfigCallback?) {
        config[key] = value
        callback?.setConfigEnd()
    }

    fun getConfig(key: String): Any? = config[key]

    fun Screens(): Screens = Screens(this)

    fun Gestures(): Gestures = Gestures(this)

    fun IdentifiedVisitor(): IdentifiedVisitor = IdentifiedVisitor(this)

    internal fun setVisitor(id: String?, category: Int?) {
        visitorId = id
        visitorCategory = category
    }

    /** Builds the hit of [type] with [params] and sends it; nothing is sent in OptOut mode. */
    internal fun send(type: String, params: LinkedHashMap<String, String>) {
        val mode = Privacy.visitorMode
        if (mode == Privacy.VisitorMode.OptOut) return
        val all = LinkedHashMap<String, String>()
        config["site"]?.let { all["s"] = it.toString() }
        all["type"] = type
        all.putAll(params)
        if (Privacy.storageAllowed(mode, Privacy.StorageFeature.IdentifiedVisitor)) {
            visitorId?.let { all["idclient"] = it }
            visitorCategory?.let { all["ac"] = it.toString() }
        }
        val kept = all.filterKeys { Privacy.keeps(mode, it) }
        val query = kept.entries.joinToString("&") { (k, v) -> "$k=" + URLEncoder.encode(v, "UTF-8") }
        synchronized(builtHits) { builtHits.add(query) }
        val log = (config["logSSL"] ?: config["log"])?.toString() ?: return
        val scheme = if (config["secure"] == true) "https" else "http"
        sender.execute {
            try {
                val connection = URL("$scheme://$log.xiti.com/hit.xiti?$query").openConnection() as HttpURLConnection
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                connection.responseCode
                connection.disconnect()
            } catch (e: Exception) {
                // A hit that cannot be sent is dropped, as the app gets no answer from sending.
            }
        }
    }

    private companion object {
        val sender = Executors.newSingleThreadExecutor { r -> Thread(r, "xiti-hits").apply { isDaemon = true } }
    }
}

class IdentifiedVisitor internal constructor(private val tracker: Tracker) {
    fun set(visitorId: Int): Tracker = tracker.also { it.setVisitor(visitorId.toString(), null) }

    fun set(visitorId: Int, visitorCategory: Int): Tracker =
        tracker.also { it.setVisitor(visitorId.toString(), visitorCategory) }

    fun unset(): Tracker = tracker.also { it.setVisitor(null, null) }
}
