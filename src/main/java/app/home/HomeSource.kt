/*
 * Declares the load call, whose result goes back through the given HomeView, which may be null.
 */
package app.home

/** Loads the home screen's content (home.json) and hands it to a [HomeView]. */
interface HomeSource {
    fun loadHome(view: HomeView?)
}
