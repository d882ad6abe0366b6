/*
 * Closed set of six singleton free/busy states, so a when over FreeBusyStatus2 can be exhaustive
 * without an else branch.
 */
package app.availability

public sealed class FreeBusyStatus2 {
    public data object Free : FreeBusyStatus2()
    public data object Tentative : FreeBusyStatus2()
    public data object Busy : FreeBusyStatus2()
    public data object OutOfOffice : FreeBusyStatus2()
    public data object WorkingElsewhere : FreeBusyStatus2()
    public data object Unknown : FreeBusyStatus2()
}
