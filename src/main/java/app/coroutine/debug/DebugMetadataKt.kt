package app.coroutine.debug

import h5c.w0_2
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.TailCallBaseContinuationImpl

internal const val MIN_METADATA_VERSION: Int = 1

internal const val MAX_METADATA_VERSION: Int = 2

internal fun getDebugMetadataAnnotation(impl: BaseContinuationImpl): DebugMetadata? =
	impl.javaClass.getAnnotation(DebugMetadata::class.java)

/**
 * The label field holds the next label, so one is subtracted: a stored 3 gives index 2. A missing
 * or non-Int field gives -1.
 */
private fun getCoroutineLabel(impl: BaseContinuationImpl): Int {
	// Tail-call continuations always report 0
	if (impl is TailCallBaseContinuationImpl) return 0

	// Any reflection failure reports -1, which callers treat as "no label".
	return try {
		val field = impl.javaClass.getDeclaredField("label")
		field.isAccessible = true
		val value = field.get(impl)

		((value as? Int) ?: 0) - 1
	} catch (e: Exception) {
		-1
	}
}

/**
 * Returns the next line number recorded for the current label of this coroutine.
 * If there is no information about this coroutine, `-1` is returned.
 */
@w0_2
@SinceKotlin("2.2")
public fun BaseContinuationImpl.getNextLineNumber(): Int {
	val debugMetadata = getDebugMetadataAnnotation(this) ?: return -1

	// Only metadata of version 2 or higher is read for next line numbers.
	if (debugMetadata.version < 2) {
		return -1
	}

	val nextLabel = getCoroutineLabel(this)
	// Return `-1` if the label is unavailable or out of range.
	if (nextLabel < 0 || nextLabel >= debugMetadata.nextLineNumbers.size) {
		return -1
	}

	return debugMetadata.nextLineNumbers[nextLabel]
}

/**
 * Returns pairs of (field name) -> (variable name)
 */
@JvmName("getSpilledVariableFieldMapping")
@w0_2
@SinceKotlin("1.3")
internal fun BaseContinuationImpl.spilledVariableFieldMapping(): Array<String>? {
	val debugMetadata = getDebugMetadataAnnotation(this) ?: return null

	if (debugMetadata.version < 1) {
		return null
	}
	// The result is flat and alternates field and variable: [fieldA, varA, fieldB, varB]. It is
	// empty when no index matches the label.
	val result = ArrayList<String>()
	val label = getCoroutineLabel(this)

	for (i in debugMetadata.indexes.indices) {
		if (debugMetadata.indexes[i] == label) {
			result.add(debugMetadata.fieldNames[i])
			result.add(debugMetadata.variableNames[i])
		}
	}
	return result.toTypedArray()
}

/**
 * Returns stack trace element for this coroutine that points to the current suspension point.
 * If there is no information about this coroutine, `null` is returned.
 */
@JvmName("getStackTraceElement")
@w0_2
@SinceKotlin("1.3")
internal fun BaseContinuationImpl.stackTraceElement(): StackTraceElement? {
	val debugMetadata = getDebugMetadataAnnotation(this) ?: return null

	if (debugMetadata.version < 1) {
		return null
	}

	val label = getCoroutineLabel(this)
	// A negative label yields line -1 rather than indexing lineNumbers.
	val lineNumber =
		if (label < 0) -1 else
			debugMetadata.lineNumbers[label]
	val moduleName = ModuleNameRetriever.getModuleName(this)
	// With a module name, the class becomes "module/ClassName"; otherwise it stays unqualified.
	val className =
		if (moduleName == null) debugMetadata.className
		else moduleName + "/" + debugMetadata.className

	return StackTraceElement(className, debugMetadata.methodName, debugMetadata.fileName, lineNumber)
}
