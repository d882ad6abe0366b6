// A plain stand-in for FlagStatus, an addition of the EWS library's fork (ews-java-api 2.0, the served
// library, lacks it): the follow-up state of an item's flag.
package microsoft.exchange.webservices.data.core.enumeration.service;

public enum FlagStatus {
    NotFlagged,
    Complete,
    Flagged
}
