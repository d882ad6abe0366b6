package di

import app.analytics2.AnalyticsEngine
import logengine.LogBufferFactory
import app.logging7.LogEngine
import logengine.LogEngineFactory
import logengine.LogWriterFactory
import kotlin.reflect.KClass

// Map of KClass to provider functions
val bindings: Map<KClass<*>, () -> Any> = mapOf(
    LogEngine::class to { LogEngineFactory.create() },
    LogEngine.LogWriter::class to { LogWriterFactory.create() },
    LogEngine.LogBuffer::class to { LogBufferFactory.create() },
    AnalyticsEngine::class to { AnalyticsEngine() }
)

// Creates a delegate for the reified type, resolved through ServiceLocator
inline fun <reified T : Any> lazyInject(): LazyInjected<T> = LazyInjected(T::class)
