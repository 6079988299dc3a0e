/*
 * A property delegate that holds its value through a WeakReference, so reads return null once the
 * referent is collected or after null is assigned.
 */
package app.support2

import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class WeakDelegate<T>(value: T?) : ReadWriteProperty<Any?, T?> {
    private var reference: WeakReference<T>? = value?.let(::WeakReference)

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = reference?.get()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        reference = value?.let(::WeakReference)
    }
}
