// A plain stand-in for IconIndex, an addition of the EWS library's fork (ews-java-api 2.0, the served
// library, lacks it): the icon an item shows in the mailbox, with only the values the app reads.
package microsoft.exchange.webservices.data.core.enumeration.property;

public enum IconIndex {
    Default,
    MailReplied,
    MailForwarded,
    MailEncryptedReplied,
    MailSmimeSignedReplied,
    MailEncryptedForwarded,
    MailSmimeSignedForwarded,
    MailIrmForwarded,
    MailIrmReplied,
    AppointmentItem,
    AppointmentRecur,
    AppointmentMeet,
    AppointmentMeetRecur,
    AppointmentMeetInfo,
    AppointmentMeetCancel
}
