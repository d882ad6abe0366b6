/*
 * Extends a log entry with an ordered list of steps, each with optional context, which are
 * appended one per line after both the base log string and the message string.
 */
package app.logging7

import com.lanrilor.act.telemetry.logging.LogLevel

class MultiStepLogEntry(
    level: LogLevel,
    functionalDomain: LogDomain,
    message: String,
    context: LogContext? = null,
) : LogEntry(level, functionalDomain, message, context) {
    val steps = mutableListOf<Pair<String, LogContext?>>()

    fun addStep(
        step: String,
        context: LogContext? = null,
    ) {
        steps += step to context
    }

    override val logString: String
        get() {
            val builder = StringBuilder(super.logString)

            // Rebuilt on every read, so steps added after creation still appear.
            return appendSteps(builder, steps).toString()
        }

    override val messageString: String
        get() {
            val builder = StringBuilder(super.messageString)

            return appendSteps(builder, steps).toString()
        }

    private fun appendSteps(builder: StringBuilder, steps: List<Pair<String, LogContext?>>): StringBuilder {
        steps.forEach { (step, context) ->
            builder.append(step)
            // Context is appended only when it has values; a step with null or empty context
            // yields just its text.
            if (context != null && !context.values.isNullOrEmpty()) {
                builder.append(" ").append(context.formatContext())
            }
            // Each step ends with its own newline, so two steps add two lines.
            builder.append('\n')
        }
        return builder
    }
}
