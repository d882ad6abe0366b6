/*
 * Holds the "Certificate/Password" label that addMdmProperties can report for authentication.
 */
package com.jalvidor.emailcommon;

interface Analytics$MDMAuthentication {
        String combinedAuthentication = "Certificate".concat("/").concat("Password");
    }
