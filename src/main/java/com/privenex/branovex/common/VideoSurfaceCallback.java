/*
 * Declares no methods, so implementing it imposes no obligation.
 */
package com.privenex.branovex.common;

public interface VideoSurfaceCallback {}
