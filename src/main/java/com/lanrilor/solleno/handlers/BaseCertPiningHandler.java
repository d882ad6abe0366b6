/*
 * Base of a handler chain: each handler receives the shared data model and may pass it on to next.
 */
package com.lanrilor.solleno.handlers;

import com.lanrilor.solleno.datamodel.ICertPinDataModel;

public abstract class BaseCertPiningHandler {

    BaseCertPiningHandler next;

    public BaseCertPiningHandler(BaseCertPiningHandler handler) {
        this.next = handler;
    }

    public abstract boolean handle(ICertPinDataModel certPinDataModel);
}
