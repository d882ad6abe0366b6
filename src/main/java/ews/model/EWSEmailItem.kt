/*
 * Exposes an EWS EmailMessage as an EwsItem and keeps the typed message reachable.
 */
package ews.model

import microsoft.exchange.webservices.data.core.service.item.EmailMessage

data class EWSEmailItem internal constructor(val emailMessage: EmailMessage) : EwsItem(emailMessage)
