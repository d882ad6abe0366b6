package com.lanrilor.sdk.certificate.scep.network;

import androidx.annotation.Keep;

/**
 * The answer to one SCEP HTTP request that SCEPDataRequest sends for the native SCEP client: the
 * response body and its content type on HTTP 200; otherwise an error code (1 an I/O error, 2 the
 * resource was not found, 3 a status other than 200) and its description. errorCode 0 means
 * success.
 */
@Keep
public class SCEPDataResponse {
    public byte[] content;
    public String contentType;
    public int errorCode;
    public String errorDescription;
}
