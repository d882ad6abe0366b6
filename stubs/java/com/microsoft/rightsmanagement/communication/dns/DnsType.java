package com.microsoft.rightsmanagement.communication.dns;

/**
 * Stand-in of the vendor's rights-management SDK (an outside engine with no Maven artifact): the
 * DNS record types the tree's record parsers name.
 */
public enum DnsType {
    SRV, SOA
}
