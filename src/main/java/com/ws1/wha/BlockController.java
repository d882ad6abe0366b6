/*
 * Lets an activity decide whether the application block may be applied over it.
 */
package com.ws1.wha;

public interface BlockController {
    boolean applicationBlockAllowed();
}
