/*
 * Fetches the trust service URL from the DS server and stores it in the data model; only then does
 * it run the next handler. A successful reply with no usable URL ends the chain with true.
 */
package com.lanrilor.solleno.handlers;

import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.lanrilor.solleno.datamodel.ICertPinDataModel;
import com.lanrilor.solleno.messages.TrustServiceDSMessage;

import java.net.MalformedURLException;

public class RetrieveTrustServiceUrlFromDSHandler extends BaseCertPiningHandler {
    public RetrieveTrustServiceUrlFromDSHandler(BaseCertPiningHandler next) {
        super(next);
    }

    @Override
    public boolean handle(ICertPinDataModel certPinDataModel) {
        try {
            TrustServiceDSMessage message = createMessage(certPinDataModel);
            message.send();
            if (message.isSuccessful()) {
                String trustUri = message.getUri();
                // The literal text null is rejected along with an empty value, so neither reaches
                // setTrustServiceUrl.
                if (!TextUtils.isEmpty(trustUri) && !("null".equalsIgnoreCase(trustUri))) {
                    certPinDataModel.setTrustServiceUrl(trustUri);
                    return next.handle(certPinDataModel);
                }
            } else {
                // On a failed request the data model's isFailureAllowed decides the result, and
                // the next handler is never called.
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
    protected TrustServiceDSMessage createMessage(ICertPinDataModel certPinDataModel) {
        return new TrustServiceDSMessage(certPinDataModel.getDsServerUrl());
    }
}
