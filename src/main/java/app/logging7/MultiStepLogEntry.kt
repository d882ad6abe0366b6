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

    override fun toLogString(): String {
        val builder = StringBuilder(super.toLogString())

        return appendSteps(builder, steps).toString()
    }

    override fun toMessageString(): String {
        val builder = StringBuilder(super.toMessageString())

        return appendSteps(builder, steps).toString()
    }

    private fun appendSteps(builder: StringBuilder, steps: List<Pair<String, LogContext?>>): StringBuilder {
        steps.forEach { (step, context) ->
            builder.append(step)
            // Context is printed only when it has values, and each step ends with a newline.
            if (context != null && !context.values.isNullOrEmpty()) {
                builder.append(" ").append(formatContext(context))
            }
            builder.append('\n')
        }
        return builder
    }
}
