package com.microsoft.rightsmanagement.flows.interfaces;

/**
 * Stand-in of the vendor's rights-management SDK (an outside engine with no Maven artifact): the
 * kinds of flow result the tree's flows name.
 */
public enum FlowResultType {
    GET_AUTH_INFO_FLOW_RESULT, GET_TEMPLATES_FLOW_RESULT
}
