// Stand-in for the AT Internet (Xiti) tracker SDK, which no registry serves: only the members the
// app calls. A screen view with its chapters and custom variables, sent with sendView().
package com.atinternet.tracker

class Screens internal constructor(private val tracker: Tracker) {
    fun add(name: String): Screen = Screen(tracker, name)

    fun add(name: String, chapter1: String?): Screen = add(name).apply { this.chapter1 = chapter1 }

    fun add(name: String, chapter1: String?, chapter2: String?): Screen =
        add(name, chapter1).apply { this.chapter2 = chapter2 }

    fun add(name: String, chapter1: String?, chapter2: String?, chapter3: String?): Screen =
        add(name, chapter1, chapter2).apply { this.chapter3 = chapter3 }
}

class Screen internal constructor(private val tracker: Tracker, val name: String) {
    var chapter1: String? = null
    var chapter2: String? = null
    var chapter3: String? = null
    // Named in full: inside Screen a bare CustomVars() would call the member below, not the constructor.
    private val customVars = com.atinternet.tracker.CustomVars()

    fun setChapter1(value: String?): Screen = apply { chapter1 = value }
    fun setChapter2(value: String?): Screen = apply { chapter2 = value }
    fun setChapter3(value: String?): Screen = apply { chapter3 = value }

    fun CustomVars(): CustomVars = customVars

    fun sendView() {
        val params = LinkedHashMap<String, String>()
        params["p"] = pageName(name, chapter1, chapter2, chapter3)
        params.putAll(customVars.params())
        tracker.send("screen", params)
    }
}

internal fun pageName(name: String, vararg chapters: String?): String =
    (chapters.filterNotNull() + name).joinToString("::")

class CustomVar(val varId: Int, val value: String, val type: CustomVarType) {
    enum class CustomVarType(val prefix: String) { App("x"), Screen("f") }
}

class CustomVars internal constructor() {
    private val vars = LinkedHashMap<String, CustomVar>()

    fun add(varId: Int, value: String, type: CustomVar.CustomVarType): CustomVar =
        CustomVar(varId, value, type).also { vars[varId.toString() + type.prefix] = it }

    /** Removes the variables with this id, of both scopes. */
    fun remove(varId: String) {
        vars.keys.removeAll { it.dropLastWhile { c -> !c.isDigit() } == varId }
    }

    internal fun params(): Map<String, String> =
        vars.values.associate { it.type.prefix + it.varId to "[" + it.value + "]" }
}
