package com.microsoft.rightsmanagement.diagnostics;

/**
 * Stand-in of the vendor's rights-management SDK (an outside engine with no Maven artifact): the
 * SDK's holder of performance scenarios that a request is handed; the tree only passes it on, so
 * it has no members.
 */
public class PerfScenariosContainer {
}
