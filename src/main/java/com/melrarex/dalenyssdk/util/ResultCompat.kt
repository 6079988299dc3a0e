/*
 * Holds either a value or a Throwable, and isSuccess is true exactly when a non-null value is
 * held.
 */
package com.melrarex.dalenyssdk.util

class ResultCompat<T> private constructor(private val obj: T?, val error: Throwable?) {

    val isSuccess: Boolean get() = obj != null
    fun get(): T? = obj

    companion object{
        @JvmStatic
        fun <T> failure(t: Throwable): ResultCompat<T> = ResultCompat(
            null,
            t
        )

        @JvmStatic
        fun <T> success(obj: T) = ResultCompat(obj, null)
    }
}
