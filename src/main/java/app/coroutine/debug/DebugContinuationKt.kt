/*
 * Two factories over a continuation that is also a CoroutineStackFrame: wrapDebugContinuation
 * ignores the frame details and returns the continuation as is, while createTailCallContinuation
 * wraps it with the declaring class, method, file, line and spilled variables.
 */
package app.coroutine.debug

import h5c.w0_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.TailCallBaseContinuationImpl

@w0_2
internal fun <T> wrapDebugContinuation(
	declaringClass: String,
	methodName: String,
	fileName: String,
	lineNumber: Int,
	spilledVariables: Array<Any?>,
	continuation: T,
): T where T : Continuation<Any?>, T : CoroutineStackFrame {
	return continuation
}

internal fun <T> createTailCallContinuation(
	declaringClass: String,
	methodName: String,
	fileName: String,
	lineNumber: Int,
	spilledVariables: Array<Any?>,
	continuation: T,
): T where T : Continuation<Any?>, T : CoroutineStackFrame {
	return TailCallBaseContinuationImpl(
		declaringClass,
		methodName,
		fileName,
		lineNumber,
		spilledVariables,
		continuation
	) as T
}
