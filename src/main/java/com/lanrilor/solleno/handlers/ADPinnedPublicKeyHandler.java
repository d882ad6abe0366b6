/*
 * Asks the pinned-key service for the current host's public keys. On an HTTP 200 reply it marks
 * pinning active and stores the keys. Any other status, or a reply that does not store, passes the
 * data model to the next handler.
 */
package com.lanrilor.solleno.handlers;

import android.support.annotation.VisibleForTesting;

import com.lanrilor.solleno.ADPinnedPublicKeyMessage;
import com.lanrilor.solleno.datamodel.ICertPinDataModel;
import com.lanrilor.util.ArrayUtils;

import java.net.MalformedURLException;

public class ADPinnedPublicKeyHandler extends BaseCertPiningHandler {

    public ADPinnedPublicKeyHandler(BaseCertPiningHandler next) {
        super(next);
    }

    @Override
    public boolean handle(ICertPinDataModel certPinDataModel) {
        try {
            ADPinnedPublicKeyMessage message = createMessage(certPinDataModel);
            message.send();
            // Only status 200 counts as success; any other code, including other 2xx codes, clears
            // the active flag.
            if (message.getResponseStatusCode() == 200) {
                certPinDataModel.setPinningActive(true);
                byte[] response = message.getServerResponse();
                // A null body becomes an empty string, so storePinnedKeys decides how empty input
                // is treated.
                boolean isStored = certPinDataModel.storePinnedKeys(new String(response == null ? ArrayUtils.EMPTY_BYTE_ARRAY : response));
                if (isStored) {
                    return true;
                } else {
                    return next.handle(certPinDataModel);
                }
            } else {
                certPinDataModel.setPinningActive(false);
                return next.handle(certPinDataModel);
            }
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    @VisibleForTesting
    protected ADPinnedPublicKeyMessage createMessage(ICertPinDataModel certPinDataModel) {
        return new ADPinnedPublicKeyMessage(certPinDataModel.getHostUrl());
    }
}
