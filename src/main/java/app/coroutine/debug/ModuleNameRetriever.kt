/*
 * Finds the module name of a continuation's class by reflection, caching the looked-up methods in
 * a shared field after the first call.
 */
package app.coroutine.debug

import java.lang.reflect.Method
import kotlin.coroutines.Continuation

internal object ModuleNameRetriever {
	private class MethodCache(
		@JvmField val getModuleMethod: Method?,
		@JvmField val getDescriptorMethod: Method?,
		@JvmField val getNameMethod: Method?
	)

	/**
	 * Sentinel cached when lookup fails, so later calls return null without retrying reflection.
	 */
	private val unresolvedMethods = MethodCache(null, null, null)

	private var cachedMethods: MethodCache? = null

	private fun buildMethodCache(continuation: Continuation<Any?>): MethodCache =
		try {
			// Each lookup throws if the runtime or the class loader lacks the module API, and any
			// such exception caches the sentinel instead.
			val getModuleMethod = Class::class.java.getDeclaredMethod("getModule")
			val getDescriptorMethod =
				continuation.javaClass.classLoader.loadClass("java.lang.Module")
					.getDeclaredMethod("getDescriptor")
			val getNameMethod =
				continuation.javaClass.classLoader.loadClass("java.lang.module.ModuleDescriptor")
					.getDeclaredMethod("name")

			val methodCache = MethodCache(getModuleMethod, getDescriptorMethod, getNameMethod)

			cachedMethods = methodCache
			methodCache
		} catch (internalError: Exception) {
			cachedMethods = unresolvedMethods
			unresolvedMethods
		}

	fun getModuleName(continuation: Continuation<Any?>): String? {
		val methodCache = cachedMethods ?: buildMethodCache(
			continuation
		)

		// Module lookup is not available on this runtime
		if (methodCache === unresolvedMethods) return null

		val getModuleMethod = methodCache.getModuleMethod ?: return null

		// Chains Class.getModule, Module.getDescriptor and ModuleDescriptor.name; a null at any
		// step, or a non-String result, gives null.
		return getModuleMethod(continuation.javaClass)
			?.let { methodCache.getDescriptorMethod?.invoke(it) }
			?.let { methodCache.getNameMethod?.invoke(it) } as? String
	}
}
