// Stand-in for the AT Internet (Xiti) tracker SDK, which no registry serves: only the members the
// app calls. The visitor's privacy mode: OptIn and None send everything, OptOut sends nothing,
// Exempt keeps only the base parameters and those added with extendIncludeBuffer; identified
// visitor storage is kept only in the modes it was allowed for.
package com.atinternet.tracker

object Privacy {

    enum class VisitorMode(private val value: String) {
        OptIn("optin"), OptOut("optout"), Exempt("exempt"), None("none");

        fun stringValue(): String = value
    }

    enum class StorageFeature { IdentifiedVisitor, Campaign, UserId, Crash, Lifecycle }

    private val exemptBase = setOf("s", "type", "p", "click")

    @Volatile
    @JvmStatic
    var visitorMode: VisitorMode = VisitorMode.None
        private set

    private val includeBuffer = HashMap<VisitorMode, MutableSet<String>>()
    private val includeStorage = HashMap<String, MutableSet<StorageFeature>>()

    @JvmStatic
    fun setVisitorOptIn() {
        visitorMode = VisitorMode.OptIn
    }

    @JvmStatic
    fun setVisitorMode(mode: VisitorMode) {
        visitorMode = mode
    }

    @JvmStatic
    fun extendIncludeBuffer(mode: VisitorMode, vararg keys: String) {
        includeBuffer.getOrPut(mode) { HashSet() }.addAll(keys)
    }

    @JvmStatic
    fun extendIncludeStorageForVisitorMode(mode: String, vararg features: StorageFeature) {
        includeStorage.getOrPut(mode) { HashSet() }.addAll(features)
    }

    internal fun keeps(mode: VisitorMode, key: String): Boolean = when (mode) {
        VisitorMode.Exempt -> key in exemptBase || includeBuffer[mode]?.contains(key) == true
        VisitorMode.OptOut -> false
        else -> true
    }

    internal fun storageAllowed(mode: VisitorMode, feature: StorageFeature): Boolean =
        mode == VisitorMode.None || includeStorage[mode.stringValue()]?.contains(feature) == true
}
