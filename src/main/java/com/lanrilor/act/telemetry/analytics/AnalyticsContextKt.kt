package com.lanrilor.act.telemetry.analytics

import telemetry.json.JsonBuilder

/**
 * Appends a comma and one property row per attribute of [context], then drops the trailing separator.
 */
internal fun appendProperties(builder: JsonBuilder, context: AnalyticsContext, tableNamePrefix: String) =
    builder.append(",")
        .apply {
            // Each row ends with "},", and dropLastChar then removes the last one. With no
            // attributes it removes the comma appended just above, so nothing is added.
            context.attributes.forEach { (attribute, value) ->
                appendEventRow(this, tableNamePrefix, context.id, attribute, value)
            }
        }.dropLastChar()

/**
 * Appends the child events of a flow [context], each preceded by a comma.
 */
internal fun appendChildren(builder: JsonBuilder, context: AnalyticsContext, tableNamePrefix: String) =
    builder.appendChildEvents(context, tableNamePrefix)

/**
 * @param parentContext the context of which [context] is a child event. If non-null, required
 *          to compute the correct flowId.
 */
private fun JsonBuilder.appendContextHeader(context: AnalyticsContext, parentContext: AnalyticsContext?) =
    addField("@id", context.id)
        .addField("userId", context.userId)
        .appendFlowId(context)
        .addField("type", context.type.toString())
        .addField("name", context.name)
        .addField("domain", context.domain.toString())
        .addField("logLevel", context.logLevel.toString())
        .apply {
            // A child event also gets its parent's flowId. If the context is itself a flow, both
            // flowId fields are written.
            if (parentContext != null) {
                appendFlowId(parentContext)
            }
        }

internal fun appendContext(builder: JsonBuilder, context: AnalyticsContext, parentContext: AnalyticsContext?) =
    builder.appendContextHeader(context, parentContext)

private fun JsonBuilder.appendChildEvents(context: AnalyticsContext, tableNamePrefix: String): JsonBuilder =
    apply {
        // Only AppFlow and UserFlow have children; other contexts append nothing. Each child is
        // prefixed with a comma, so the builder must already hold a complete field or object.
        when (context) {
            is AppFlow -> context.events.forEach { child -> append(",").append(child.toChildPayload(tableNamePrefix, context)) }
            is UserFlow -> context.events.forEach { child -> append(",").append(child.toChildPayload(tableNamePrefix, context)) }
            else -> {}
        }
    }

/**
 * Contexts that are not flows get no flowId field. The id is created lazily and then fixed, so
 * repeated calls write the same value.
 */
private fun JsonBuilder.appendFlowId(context: AnalyticsContext): JsonBuilder =
    apply {
        when (context) {
            is AppFlow -> addField("flowId", context.flowId)
            is UserFlow -> addField("flowId", context.flowId)
            else -> {}
        }
    }

/**
 * POJO builder, do not use separators or leading/trailing characters.
 */
private fun appendEventRow(parent: JsonBuilder, tableNamePrefix: String, eventId: String, name: String, value: Any) =
    parent.append("{")
        .addField("@table", "${tableNamePrefix}_event_property")
        .addField("eventId", eventId)
        .addField("name", name)
        .addField("value", value)
        .dropLastChar()
        .append("},")
