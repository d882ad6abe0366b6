/*
 * Builds the NTLM handshake messages for the Apache client's NTLMScheme using jcifs:
 * generateType1Msg encodes a negotiate message with fixed flags, and generateType3Msg decodes the
 * server's Base64 type 2 challenge and answers it with a type 3 message built from the
 * credentials. Both return Base64 strings.
 */
package com.lanrilor.gateway.clients.ntlmengine;

import java.io.IOException;

import jcifs.ntlmssp.Type1Message;
import jcifs.ntlmssp.Type2Message;
import jcifs.ntlmssp.Type3Message;
import jcifs.util.Base64;

import org.apache.http.impl.auth.NTLMEngine;
import org.apache.http.impl.auth.NTLMEngineException;

/**
 * This class is responsible for creating all handshakes for NTLM authentication.
 */
public class JCIFSEngine implements NTLMEngine {
    @Override
    public String generateType1Msg(String domain, String x) {
        // fixed NTLM negotiate flags
        return Base64.encode(new Type1Message(-1610055676, domain, x).toByteArray());
    }

    @Override
    public String generateType3Msg(String username, String password,
                                   String domain, String host, String challenge) throws NTLMEngineException {
        Type2Message type2Message;
        try {
            // An IOException while parsing the challenge is rethrown as NTLMEngineException, the
            // only checked exception this method declares.
            type2Message = new Type2Message(Base64.decode(challenge));
        } catch (IOException exception) {
            throw new NTLMEngineException("Invalid NTLM type 2 message",
                    exception);
        }
        int type2Flags = type2Message.getFlags();
        // clear the target type (domain/server) flags
        int type3Flags = type2Flags
                & (0xffffffff ^ 0x30000);
        // Type3Message takes the password before domain and username, unlike this method's own
        // parameter order.
        Type3Message type3Message = new Type3Message(type2Message,
                password, domain, username, host, type3Flags);
        return Base64.encode(type3Message.toByteArray());
    }

}
