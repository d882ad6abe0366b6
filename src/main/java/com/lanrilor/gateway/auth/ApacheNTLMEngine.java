/*
 * Produces NTLM type 1 and type 3 message strings by calling an NTLMEngine taken from the private
 * "engine" field of a new NTLMScheme through reflection. The engine is looked up once, when the
 * class is initialized, and is shared by all the static calls. If the lookup fails, it stays null
 * and both message methods return null instead of throwing. Failures inside the engine during
 * generation are wrapped in the checked NtlmHeaderGenerationException.
 */
package com.lanrilor.gateway.auth;

import cz.msebera.android.httpclient.impl.auth.NTLMEngine;
import cz.msebera.android.httpclient.impl.auth.NTLMEngineException;
import cz.msebera.android.httpclient.impl.auth.NTLMScheme;

import util.Log2;

import java.lang.reflect.Field;

import annotation.MaybeNull;

/**
 * Class generates NTLM type 1 message and NTLM type 3 message.
 * Delegates calls to Apache's NTLMEngine using reflection (because engine is not public).
 */
public class ApacheNTLMEngine {
    /**
     * Set once at class initialization; null when the reflective lookup failed, which both message
     * methods check before use.
     */
    public static NTLMEngine engine = createEngine();

    @MaybeNull
    public static NTLMEngine createEngine() {
        try {
            NTLMScheme ntlmScheme = new NTLMScheme();

            // getDeclaredField also finds private fields, and setAccessible lifts the access
            // check; a missing field or a refused access ends in the catch below.
            Field declaredSchemeEngine = NTLMScheme.class.getDeclaredField("engine");
            declaredSchemeEngine.setAccessible(true);

            return (NTLMEngine) declaredSchemeEngine.get(ntlmScheme);
        } catch (Exception e) {
            // After logging, the method falls through and returns null, so class initialization
            // still succeeds.
            Log2.error("Error creating an instance of NTLMEngine", e);
        }
        return null;
    }

    @MaybeNull
    public static String getType1Message(String hostName, String domainName) throws NtlmHeaderGenerationException {
        if (engine == null) {
            return null;
        }

        try {
            return engine.generateType1Msg(hostName, domainName);
        } catch (NTLMEngineException e) {
            throw new NtlmHeaderGenerationException("NTLM Type 1 message generation failed.", e);
        }
    }

    @MaybeNull
    public static String getType3Message(
            final String username,
            final char[] password,
            final String host,
            final String domain,
            final String nonce)
            throws NtlmHeaderGenerationException
    {
        // A null user name or password returns null without calling the engine; host, domain and
        // nonce are passed on unchecked.
        if (engine == null || username == null || password == null) {
            return null;
        }

        try {
            // The engine takes the password as a String, so the char array is copied into one
            // here.
            return engine.generateType3Msg(username, new String(password), host, domain, nonce);
        } catch (NTLMEngineException e) {
            throw new NtlmHeaderGenerationException("NTLM Type 3 message generation failed.", e);
        }
    }


    /**
     * Checked, so callers must handle a generation failure separately from a null result, which
     * means a missing engine or credentials.
     */
    public static class NtlmHeaderGenerationException extends Exception {
        public NtlmHeaderGenerationException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
