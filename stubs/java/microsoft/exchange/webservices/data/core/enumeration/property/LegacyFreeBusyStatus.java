// Stands for the served ews-java-api 2.0 enum LegacyFreeBusyStatus (its constants and busyStatus values in the jar's order,
// no annotations, as the jar has them) plus the constant of the EWS library's fork that the app uses after them
// (WorkingElsewhere: the protocol's fifth legacy free/busy value).
package microsoft.exchange.webservices.data.core.enumeration.property;

public enum LegacyFreeBusyStatus {
    Free(0),
    Tentative(1),
    Busy(2),
    OOF(3),
    NoData(4),
    WorkingElsewhere(5);

    private final int busyStatus;

    LegacyFreeBusyStatus(int busyStatus) {
        this.busyStatus = busyStatus;
    }

    public int getBusyStatus() {
        return busyStatus;
    }
}
