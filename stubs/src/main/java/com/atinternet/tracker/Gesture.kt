// Stand-in for the AT Internet (Xiti) tracker SDK, which no registry serves: only the members the
// app calls. A click (navigation gesture) with its chapters, sent with sendNavigation().
package com.atinternet.tracker

class Gestures internal constructor(private val tracker: Tracker) {
    fun add(name: String): Gesture = Gesture(tracker, name)
}

class Gesture internal constructor(private val tracker: Tracker, val name: String) {
    var chapter1: String? = null
    var chapter2: String? = null
    var chapter3: String? = null

    fun setChapter1(value: String?): Gesture = apply { chapter1 = value }
    fun setChapter2(value: String?): Gesture = apply { chapter2 = value }
    fun setChapter3(value: String?): Gesture = apply { chapter3 = value }

    fun sendNavigation() = send("N")

    fun sendExit() = send("S")

    fun sendTouch() = send("A")

    /** Click types: N navigation, S exit (to another site), A action (touch). */
    private fun send(clickType: String) {
        tracker.send("click", linkedMapOf("p" to pageName(name, chapter1, chapter2, chapter3), "click" to clickType))
    }
}
