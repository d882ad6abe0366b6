/*
 * Stand-in for the interface of the same name in the Traverson HAL client library
 * (com.smoope.utils:traverson), which is not on Maven Central: the hero card credentials implement
 * it, and the client sends what it returns as the Authorization header of each request.
 */
package com.smoope.utils.traverson.security;

/**
 * Supplies the value of the Authorization header for the requests of a traversal.
 */
public interface TraversonAuthenticator {

    /**
     * @return the Authorization header value (scheme and credential), or null to send none
     */
    String getCredentials();
}
