/*
 * Mutable holder for a single int, returned by EditAPI.getBwpOpInfo.
 */
package com.privenex.engine.api.edit;

public final class BwpOpInfo
{
    public int value;
}
