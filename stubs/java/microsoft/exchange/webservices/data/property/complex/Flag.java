// A plain stand-in for Flag, an addition of the EWS library's fork (ews-java-api 2.0, the served
// library, lacks it): an item's follow-up flag, with only its status.
package microsoft.exchange.webservices.data.property.complex;

import microsoft.exchange.webservices.data.core.enumeration.service.FlagStatus;

public class Flag {

    private final FlagStatus flagStatus;

    public Flag(FlagStatus flagStatus) {
        this.flagStatus = flagStatus;
    }

    public FlagStatus getFlagStatus() {
        return flagStatus;
    }
}
