package di

import wrapping.wrapValue
import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.KClass

/**
 * Singleton-based service locator with thread-safe access.
 */
object ServiceLocator {
    private val injector = AtomicReference<Injector>(wrapValue(Injector()))

    /**
     * Resolves a dependency based on its KClass.
     *
     * @param klass The KClass of the dependency to resolve.
     */
    fun <T : Any> get(klass: KClass<T>): T {
        // Reads the injector current at each call, so a setInjector from another thread applies to
        // the next lookup.
        return injector.get().resolve(klass)
    }

    /**
     * Sets a new injector instance.
     */
    fun setInjector(injector: Injector) {
        this.injector.set(injector)
    }
}
