/*
 * Reads an Exchange item's icon index from its MAPI extended property and turns it into local
 * message flags. getIconIndexFromProperty looks up the integer property ICON_INDEX_TAG and maps
 * the known codes to IconIndex values. It returns Default when the property is missing or the code
 * is unknown. getIconIndex applies this to an EmailMessage, and applyIconFlags sets one flag bit
 * per group of icons: replied, forwarded, appointment or meeting, and cancelled meeting.
 */
package ews.convert

import com.jalvidor.emailcommon.provider.EmailContent
import microsoft.exchange.webservices.data.core.enumeration.misc.ExchangeVersion
import microsoft.exchange.webservices.data.core.enumeration.property.IconIndex
import microsoft.exchange.webservices.data.core.enumeration.property.MapiPropertyType
import microsoft.exchange.webservices.data.core.service.item.EmailMessage
import microsoft.exchange.webservices.data.core.service.item.Item
import microsoft.exchange.webservices.data.misc.OutParam
import microsoft.exchange.webservices.data.property.definition.ExtendedPropertyDefinition
import v.k1_2

@k1_2
const val ICON_INDEX_TAG = 0x01080

const val MAIL_REPLIED_CODE = 0x00105
const val MAIL_FORWARDED_CODE = 0x00106

const val APPOINTMENT_ITEM_CODE = 0x00400
const val APPOINTMENT_RECUR_CODE = 0x00401
const val APPOINTMENT_MEET_CODE = 0X00402
const val APPOINTMENT_MEET_RECUR_CODE = 0X00403
const val APPOINTMENT_MEET_INFO_CODE = 0X00404
const val APPOINTMENT_MEET_CANCEL_CODE = 0X00408

fun getIconIndexFromProperty(message: Item): IconIndex {
    // The definition pairs the tag with the Integer MAPI type, and tryGetValue fills outParam only
    // when the item carries that property.
    val iconIndexProperty = ExtendedPropertyDefinition(ICON_INDEX_TAG, MapiPropertyType.Integer)
    val outParam = OutParam<Int>()
    if (message.extendedProperties.tryGetValue(Int::class.java, iconIndexProperty, outParam)) {
        return when (outParam.param) {
            MAIL_REPLIED_CODE -> IconIndex.MailReplied
            MAIL_FORWARDED_CODE -> IconIndex.MailForwarded

            APPOINTMENT_ITEM_CODE -> IconIndex.AppointmentItem
            APPOINTMENT_RECUR_CODE -> IconIndex.AppointmentRecur
            APPOINTMENT_MEET_CODE -> IconIndex.AppointmentMeet
            APPOINTMENT_MEET_RECUR_CODE -> IconIndex.AppointmentMeetRecur
            // The meeting-info code maps to AppointmentMeet, so an item with 0x00404 ends up with
            // the same IconIndex as 0x00402.
            APPOINTMENT_MEET_INFO_CODE -> IconIndex.AppointmentMeet
            APPOINTMENT_MEET_CANCEL_CODE -> IconIndex.AppointmentMeetCancel

            else -> IconIndex.Default
        }
    }
    return IconIndex.Default
}

fun EmailMessage.getIconIndex(): IconIndex {
    if (service.requestedServerVersion >= ExchangeVersion.Exchange2013) {
        // The library has no IconIndex property of its own: it is read as the MAPI property.
        return getIconIndexFromProperty(this)
    } else {
        return getIconIndexFromProperty(this)
    }
    return IconIndex.Default
}

fun EmailContent.Message.applyIconFlags(iconIndex: IconIndex) {
    when (iconIndex) {
        IconIndex.MailReplied,
        IconIndex.MailIrmReplied,
        IconIndex.MailEncryptedReplied,
        IconIndex.MailSmimeSignedReplied -> {
            // The IRM, encrypted and S/MIME-signed variants of a reply all set the same bit as a
            // plain reply; forwards are grouped the same way below.
            flags = flags or 0x40000
        }
        IconIndex.MailForwarded,
        IconIndex.MailIrmForwarded,
        IconIndex.MailEncryptedForwarded,
        IconIndex.MailSmimeSignedForwarded -> {
            flags = flags or 0x80000
        }
        IconIndex.AppointmentItem,
        IconIndex.AppointmentRecur,
        IconIndex.AppointmentMeet,
        IconIndex.AppointmentMeetRecur,
        IconIndex.AppointmentMeetInfo -> {
            // 4 is the same bit populateMeetingFields sets for meeting requests, and 8 below
            // matches its cancellation bit.
            flags = flags or 4
        }

        IconIndex.AppointmentMeetCancel -> {
            flags = flags or 8
        }
        else -> {}
    }
}
