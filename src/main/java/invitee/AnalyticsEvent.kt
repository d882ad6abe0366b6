/*
 * Closed set of analytics events: screen open and close markers, plus named impressions and
 * actions.
 */
package invitee

internal sealed interface AnalyticsEvent {
    object InviteScreenOpened : AnalyticsEvent
    object InviteScreenClosed : AnalyticsEvent
    data class TrackImpression(val eventName: String) : AnalyticsEvent
    data class TrackAction(val eventName: String) : AnalyticsEvent
}
