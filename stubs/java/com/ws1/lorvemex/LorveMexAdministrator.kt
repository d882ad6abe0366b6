// A plain stand-in for the administrator of the Hub services client library (com.ws1.lorvemex), the
// client of an outside server (the Hub services the VIDM settings turn on) that is not in the tree
// nor on Maven Central. It reaches no server: refreshConfig() fetches no configuration.
package com.ws1.lorvemex

class LorveMexAdministrator {

    /** Asks the Hub services for their configuration again; the stand-in fetches nothing. */
    fun refreshConfig() {
    }
}
