package com.microsoft.rightsmanagement.flows.interfaces;

/**
 * Stand-in of the vendor's rights-management SDK (an outside engine with no Maven artifact): the
 * kinds of flow input the tree's flows name.
 */
public enum FlowInputType {
    GET_AUTH_INFO_FLOW_INPUT, GET_TEMPLATES_FLOW_INPUT
}
