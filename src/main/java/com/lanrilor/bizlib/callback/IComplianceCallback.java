/*
 * Declares boolean compliance and policy queries plus two notification callbacks, onCompliant and
 * onNonCompliant, for an implementer to supply.
 */
package com.lanrilor.bizlib.callback;

public abstract interface IComplianceCallback
{
    public abstract boolean isAppCompliant();

    public abstract boolean isCheckRequired();

    public abstract boolean isCompliant();

    public abstract boolean isPolicyEnforced();

    public abstract void onCompliant();

    public abstract void onNonCompliant();
}
