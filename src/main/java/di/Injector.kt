package di

import kotlin.reflect.KClass

/**
 * Open class to support extension of injection logic.
 */
open class Injector {
    /**
     * The providers by class; an extension supplies its own.
     */
    protected open val bindings: Map<KClass<*>, () -> Any> = emptyMap()

    /**
     * Each call invokes the provider again; a class with no binding throws
     * IllegalArgumentException.
     */
    open fun <T : Any> resolve(klass: KClass<T>): T {
        @Suppress("UNCHECKED_CAST")
        return bindings[klass]?.invoke() as? T
            ?: throw IllegalArgumentException()
    }
}
