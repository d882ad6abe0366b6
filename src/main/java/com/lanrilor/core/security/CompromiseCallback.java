/*
 * Receives the outcome of an asynchronous device compromise check.
 */
package com.lanrilor.core.security;

public interface CompromiseCallback {
    void onComplete(CompromiseDetector.CompromiseResult result);
}
