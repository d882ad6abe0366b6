package ews.schema

import ews.mail.basicPropertySet
import ews.mail.fullPropertySet
import microsoft.exchange.webservices.data.core.ExchangeService
import microsoft.exchange.webservices.data.core.PropertySet
import microsoft.exchange.webservices.data.core.enumeration.misc.ExchangeVersion
import microsoft.exchange.webservices.data.core.enumeration.property.BodyType

/**
 * The properties to load for mail items found on an EWS server, as the mail sync loads them: the
 * full set from Exchange 2013 on (the version the service requests), the basic set before; bodies
 * as HTML.
 */
object ItemPropertySetProvider {

    @JvmStatic
    fun propertySetFor(service: ExchangeService): PropertySet {
        val source = if (service.requestedServerVersion >= ExchangeVersion.Exchange2013) {
            fullPropertySet
        } else {
            basicPropertySet
        }
        // A copy, so the shared sets stay as they are.
        return PropertySet().apply {
            source.forEach(this::add)
            requestedBodyType = BodyType.HTML
        }
    }
}
