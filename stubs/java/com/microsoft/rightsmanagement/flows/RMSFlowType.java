package com.microsoft.rightsmanagement.flows;

/**
 * Stand-in of the vendor's rights-management SDK (an outside engine with no Maven artifact): the
 * flow kinds the tree asks for.
 */
public enum RMSFlowType {
    GET_AUTH_INFO
}
