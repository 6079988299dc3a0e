/*
 * Factories for two delegate kinds; each call returns a new delegate, so no two properties share a
 * value. The top-level functions below are further names for the same factories.
 */
package app.support2

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The property delegates that views, adapters and screens hold their listeners and sources with.
 * The names are the ones the callers use: weak ones hold the value through [WeakDelegate], so the
 * holder never keeps its listener alive; property/nullable keep a plain reference.
 */
object Delegates {
    fun <T> weak(value: T? = null): WeakDelegate<T> = WeakDelegate(value)

    /**
     * weakOrNull and reference are the same as weak() called with no value.
     */
    fun <T> weakOrNull(): WeakDelegate<T> = WeakDelegate(null)

    fun <T> reference(): WeakDelegate<T> = WeakDelegate(null)

    fun <T> property(): PropertyDelegate<T> = PropertyDelegate()

    /**
     * This is property() with T made nullable, so null is a legal value to set and read.
     */
    fun <T> nullable(): PropertyDelegate<T?> = PropertyDelegate()
}

/**
 * Holds its value strongly. Reading before any assignment gives null, which for a non-null
 * property fails where the value is used.
 */
class PropertyDelegate<T> : ReadWriteProperty<Any?, T> {
    private var value: T? = null

    /**
     * The cast is unchecked, so it never throws here, even when nothing was set.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}

fun <T> weak(value: T? = null): WeakDelegate<T> = Delegates.weak(value)

/**
 * These four all mean weak() with no starting value.
 */
fun <T> weakDelegate(): WeakDelegate<T> = Delegates.weak()

fun <T> weakReference(): WeakDelegate<T> = Delegates.weak()

fun <T> weakNullable(): WeakDelegate<T> = Delegates.weak()

fun <T> delegate(): WeakDelegate<T> = Delegates.weak()

fun <T> valueDelegate(): PropertyDelegate<T> = Delegates.property()

fun <T> propertyDelegate(): PropertyDelegate<T> = Delegates.property()
