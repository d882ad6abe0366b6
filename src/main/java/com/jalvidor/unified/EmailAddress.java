package com.jalvidor.unified;

import com.jalvidor.unified.providers.Address;

/**
 * One address as a sender line names it: the name and the address. A text that does not parse
 * as an address is kept whole as the address, so a caller always gets something to show.
 */
public class EmailAddress {

    private final String name;
    private final String address;

    public EmailAddress(String name, String address) {
        this.name = name;
        this.address = address;
    }

    /** The first address of the text; the text itself (with no name) if it holds none. */
    public static EmailAddress getEmailAddress(String rawAddress) {
        final Address parsed = Address.parseFirst(rawAddress);
        if (parsed == null) {
            return new EmailAddress(null, rawAddress);
        }
        return new EmailAddress(Address.unquoteName(parsed.getName()), parsed.getAddress());
    }

    /** The name, without quotes; null if the text named none. */
    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
