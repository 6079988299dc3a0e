/*
 * getContent behaves like getContentIfNotHandled, so it also marks the value taken. peekContent
 * reads the value without touching hasBeenHandled, so it returns it even after the value was
 * taken.
 */
package app.navigation

/**
 * A value handed once from a view model to its screen: the first read through
 * [getContentIfNotHandled] takes it, later reads (a re-delivery after a configuration change) give
 * null.
 */
open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }

    fun getContent(): T? = getContentIfNotHandled()

    /** The value, whether or not it was taken. */
    fun peekContent(): T = content
}
