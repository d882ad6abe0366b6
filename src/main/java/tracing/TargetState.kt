package tracing

/**
 * The initial state and target state of the model
 */
data class TargetState<T>(val initial: T, val target: T) : Labeled
