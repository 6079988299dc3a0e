// Stand-in for the AT Internet (Xiti) tracker SDK, which no registry serves: only the members the
// app calls. Holds the configuration, builds each hit (site, page, chapters, custom variables,
// identified visitor) and keeps only what the visitor's privacy mode allows; the hits stay in
// builtHits: an analytics service is not reached from here.
package com.atinternet.tracker

import java.net.URLEncoder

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

    /** Builds the hit of [type] with [params] and keeps it; nothing is kept in OptOut mode. */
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
    }
}

class IdentifiedVisitor internal constructor(private val tracker: Tracker) {
    fun set(visitorId: Int): Tracker = tracker.also { it.setVisitor(visitorId.toString(), null) }

    fun set(visitorId: Int, visitorCategory: Int): Tracker =
        tracker.also { it.setVisitor(visitorId.toString(), visitorCategory) }

    fun unset(): Tracker = tracker.also { it.setVisitor(null, null) }
}
