/*
 * Empty interface with no methods, so implementing it only marks a type as belonging to this
 * group.
 */
package com.privenex.document.baseframe;

public interface DocumentCallback
{
}
