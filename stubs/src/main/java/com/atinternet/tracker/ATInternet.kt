// Stand-in for the AT Internet (Xiti) tracker SDK, which no registry serves: only the members the
// app calls. Entry point holding the app's one default tracker.
package com.atinternet.tracker

class ATInternet private constructor() {

    /** The tracker the app configures and sends its screens and gestures with. */
    val defaultTracker: Tracker = Tracker()

    companion object {
        private val shared by lazy { ATInternet() }

        @JvmStatic
        fun getInstance(): ATInternet = shared
    }
}
