package di

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * Property delegate whose value is resolved from ServiceLocator when the delegate is created.
 */
class LazyInjected<T : Any>(klass: KClass<T>) : ReadOnlyProperty<Any?, T> {
    /**
     * Resolved once, at construction rather than first read, so an unbound class throws when the
     * delegate is created.
     */
    private val value: T = ServiceLocator.get(klass)
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value
}
