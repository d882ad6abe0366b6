/*
 * One callable operation that takes typed arguments and returns a FunctionOutput. It may throw
 * I/O, interruption, key-management, algorithm or JSON exceptions.
 */
package com.ws1.chameleon.function;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

public interface Function {

    FunctionOutput invoke(FunctionArg[] args)
            throws IOException, InterruptedException, KeyManagementException, NoSuchAlgorithmException, JSONException;
}
