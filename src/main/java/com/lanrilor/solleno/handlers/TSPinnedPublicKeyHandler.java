/*
 * Requests the host's pinned keys from the trust service and stores the reply. This handler never
 * calls next, so it ends whichever chain reaches it.
 */
package com.lanrilor.solleno.handlers;

import android.support.annotation.VisibleForTesting;

import com.lanrilor.solleno.datamodel.ICertPinDataModel;
import com.lanrilor.solleno.messages.TSPinnedPublicKeyMessage;
import com.lanrilor.util.ArrayUtils;

import java.net.MalformedURLException;

public class TSPinnedPublicKeyHandler extends BaseCertPiningHandler {
    public TSPinnedPublicKeyHandler(BaseCertPiningHandler next) {
        super(next);
    }

    @Override
    public boolean handle(ICertPinDataModel certPinDataModel) {
        try {
            TSPinnedPublicKeyMessage message = createMessage(certPinDataModel);
            message.send();
            if (message.getResponseStatusCode() == 200) {
                byte[] response = message.getServerResponse();
                // The result of storePinnedKeys is ignored: any 200 reply returns true, even one
                // that stores nothing. A null body is stored as an empty string.
                certPinDataModel.storePinnedKeys(new String(response == null ? ArrayUtils.EMPTY_BYTE_ARRAY : response));
            } else {
                // For a non-200 status the result comes from isFailureAllowed.
                if (certPinDataModel.isFailureAllowed()) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
        return true;
    }

    @VisibleForTesting
    protected TSPinnedPublicKeyMessage createMessage(ICertPinDataModel certPinDataModel) {
        // The trust service URL must already be in the data model, since the message constructor
        // guards both arguments for null.
        return new TSPinnedPublicKeyMessage(certPinDataModel.getTrustServiceUrl(), certPinDataModel.getHostUrl());
    }
}
