package tracing

/**
 * A label of a state in the state model
 */
@JvmInline
value class TraceLabel(val value: String) : Labeled {
  override fun toString(): String = value

  companion object {
    /**
     * Fixed labels for the model's initial and target states.
     */
    val initial = TraceLabel("Enter")
    val target = TraceLabel("Exit")
  }
}
