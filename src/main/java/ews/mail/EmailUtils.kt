/*
 * Wraps EWS property reads so that a property not loaded on an item yields null instead of
 * throwing. Every helper goes through safeGet, which catches ServiceObjectPropertyException, logs
 * it at debug level and returns null. As a result, isPrivate and isItemPrivate report false when
 * sensitivity was not loaded.
 */
package ews.mail

import com.jalvidor.common.logging.LogTags
import app.logging11.Logger2
import microsoft.exchange.webservices.data.core.enumeration.property.Sensitivity
import microsoft.exchange.webservices.data.core.exception.service.local.ServiceObjectPropertyException
import microsoft.exchange.webservices.data.core.service.item.EmailMessage
import microsoft.exchange.webservices.data.core.service.item.Item
import microsoft.exchange.webservices.data.core.service.item.MeetingMessage
import microsoft.exchange.webservices.data.core.service.item.MeetingRequest

private val LOG_TAG = LogTags.prefixTag("EwsEmailUtils")

fun <T> getEmailProperty(message: EmailMessage, getFun: (EmailMessage) -> T): T? {
    return message.safeGet(getFun)
}

fun <T> getItemProperty(message: Item, getFun: (Item) -> T): T? {
    return message.safeGet(getFun)
}

/**
 * Only ServiceObjectPropertyException is caught, and other exceptions from getFun propagate. A
 * getter that returns null looks the same as a missing property.
 */
fun <R, T> R.safeGet(getFun: (R) -> T): T? {
    return try {
        getFun(this)
    } catch (e: ServiceObjectPropertyException) {
        Logger2.debugWithThrowable(LOG_TAG, e, "")
        null
    }
}

fun EmailMessage.isPrivate(): Boolean {
    return getEmailProperty(this) { msg -> msg.sensitivity } == Sensitivity.Private
}

fun Item.isItemPrivate(): Boolean {
    return getItemProperty(this) { msg -> msg.sensitivity } == Sensitivity.Private
}

fun <T> MeetingRequest.getMeetingRequestProperty(getFun: (MeetingRequest) -> T): T? {
    return safeGet(getFun)
}

fun <T> MeetingMessage.getMeetingMessageProperty(getFun: (MeetingMessage) -> T): T? {
    return safeGet(getFun)
}
