package com.lanrilor.sdk.certificate;

import android.text.TextUtils;

import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.net.ServerAddress2;

import app.util2.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.NullChecks;

import annotation2.Nullable;

/**
 * Sends a request to the server for the .p12 file. Upon successful completion of the request,
 * the success flag will be set and a .p12 can be extracted using the #getPkcs12 method
 * The certificate password can be extracted using the #getPassword method
 */
public class SDKCertRequestMessage extends HttpPostMessage {

    public static final String PASSWORD_KEY = "Password";
    public static final String PKCS12_KEY = "Pkcs12";
    public static final String RESPONSE_TYPE_KEY = "ResponseType";
    public static final String SCEP_TYPE = "Scep";
    public static final String URL_KEY = "Url";
    public static final String SUBJECT_ALT_NAME_KEY = "SubjectAlternateName";
    public static final String SUBJECT_NAME_KEY = "SubjectName";
    public static final String SUCCESS_KEY = "Success";
    public static final String CERTIFICATE_KEY = "Certificate";
    public static final String THUMBPRINT_KEY = "CertificateThumbprint";
    public static final String CHALLENGE_KEY = "Challenge";
    /**
     * Issuer "ca1" and token "t" give ".../certificateissuer/ca1?token=t".
     */
    public static final String REQUEST_PATH_FORMAT = "deviceservices/awmdmsdk/v3/certificateservice/requestcertificate/certificateissuer/%s?token=%s";
    /**
     * Stored in keyUsage, keySize and successCode when the value is missing from the text or not a
     * number.
     */
    public static final int INVALID_VALUE = -1;

    public String password;
    public String challenge;
    public String url;
    public String subjectAltName;
    public String subjectName;
    public String pkcs12;

    public CertificateResponseType responseType;
    public final List<String> thumbprints;
    public final String requestPath;
    public boolean succeeded = false;


    public static final String KEY_SIZE_KEY = "KeySize";
    public static final String KEY_TYPE_KEY = "KeyType";
    public static final String KEY_USAGE_KEY = "KeyUsage";
    public static final String MESSAGE_KEY = "Message";


    public ServerAddress2 server;
    public JSONObject jsonResponse;
    /**
     * keyUsage, keySize and successCode stay -1 until parseResponse reaches them.
     */
    public int keyUsage = -1;
    public int keySize = -1;
    public String keyType;
    public String message;
    public int successCode = -1;

    /**
     * Creates a request without thumbprints.
     *
     * @param packageName       package name
     * @param certificateIssuer Issuer for the certificate
     * @param token             token for the request
     * @param serverAddress     - The server information for the request
     */
    public SDKCertRequestMessage(final String packageName,
                                 final String certificateIssuer,
                                 final String token,
                                 final ServerAddress2 serverAddress) {
        this(packageName, certificateIssuer, token, serverAddress, null);
    }

    /**
     * Sends the given certificate thumbprints with the request; null sends an empty list.
     *
     * @param packageName       - package name
     * @param certificateIssuer - issuer for the certificate
     * @param token             The token for the request
     * @param serverAddress     - The server information for the request
     * @param thumbprints       - list of certificate thumbprints, may be null
     */
    public SDKCertRequestMessage(final String packageName,
                                 final String certificateIssuer,
                                 final String token,
                                 final ServerAddress2 serverAddress,
                                 final List<String> thumbprints) {
        super(packageName);
        this.server = serverAddress;
        requestPath = String.format(REQUEST_PATH_FORMAT, certificateIssuer, token);
        if (thumbprints == null) {
            this.thumbprints = new ArrayList<>();
        } else {
            // The caller's list is kept, not copied, so later changes to it appear in getPostData.
            this.thumbprints = thumbprints;
        }
    }

    /**
     * Get the password for the certificate
     *
     * @return can be null if no password
     */
    @Nullable
    public String getPassword() {
        return password;
    }

    @Nullable
    public String getChallenge() {
        return challenge;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Nullable
    public String getSubjectAltName() {
        return subjectAltName;
    }

    @Nullable
    public String getSubjectName() {
        return subjectName;
    }

    public int getSuccessCode() {
        return successCode;
    }

    public boolean isSucceeded() {
        return succeeded;
    }

    @Override
    public String getContentType() {
        return "text/json";
    }

    @Override
    public byte[] getPostData() {
        // With thumbprints "a" and "b" the body is {"CertificateThumbprint":["a","b"]}; with none
        // it is {"CertificateThumbprint":[]}.
        final JSONObject certRequestJSON = new JSONObject();
        final JSONArray thumbprintJSON = new JSONArray();
        for (String thumbprint : thumbprints) {
            thumbprintJSON.put(thumbprint);
        }
        try {
            certRequestJSON.put(THUMBPRINT_KEY, thumbprintJSON);
        } catch (JSONException e) {
            Logger2.error("There was an error constructing certificate JSON - ", e);
        }
        // getBytes uses the platform default charset, UTF-8 on Android.
        return certRequestJSON.toString().getBytes();
    }

    @Override
    public ServerAddress2 getServerAddress() {
        if (server == null) {
            return null;
        }
        // This sets the path on the shared ServerAddress itself, so the caller's object is changed
        // on every call.
        server.setPath(requestPath);
        return server;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onResponse(final byte[] content) {
        NullChecks.checkNotNull(content);
        try {
            jsonResponse = new JSONObject(new String(content));

            try {
                // A missing key makes parseResponse throw JSONException; fields assigned before
                // that key keep their values while succeeded is set false.
                if (!TextUtils.isEmpty(jsonResponse.toString())) {
                    parseResponse(jsonResponse);
                    // succeeded only means the JSON parsed; the server's own result is in
                    // successCode.
                    succeeded = true;
                } else {
                    succeeded = false;
                }
            } catch (final JSONException error) {

                Logger2.error("There was an error while parsing the cert json response", error);
                succeeded = false;
            }
        } catch (final JSONException je) {
            Logger2.error("There was an error while parsing the cert json response", je);
            succeeded = false;
        }
    }

    /**
     * getString returns a JSON null as the text "null"; any case of it maps back to null. A null
     * argument throws NullPointerException.
     */
    public final String nullIfLiteralNull(final String toCheck) {
        if (toCheck.equalsIgnoreCase("null")) {
            return null;
        }
        return toCheck;
    }

    /**
     * "2048" gives 2048; "null", "" or "12a" give -1.
     */
    public final int parseIntOrDefault(final String toParse) {
        int result = INVALID_VALUE;

        try {
            result = Integer.parseInt(toParse);
        } catch (final NumberFormatException ignored) {
        }

        return result;
    }

    public final void parseResponse(final JSONObject jsonResponse) throws JSONException {
        // ResponseType is read first, so a response without it leaves every other field untouched.
        final String incomingResponseType = jsonResponse.getString(RESPONSE_TYPE_KEY);
        // Only "Scep" in any case means SCEP; every other value, including "", falls back to
        // CERTIFICATE.
        responseType = incomingResponseType.equalsIgnoreCase(SCEP_TYPE) ? CertificateResponseType.SCEP : CertificateResponseType.CERTIFICATE;
        pkcs12 = nullIfLiteralNull(jsonResponse.getString(PKCS12_KEY));
        password = nullIfLiteralNull(jsonResponse.getString(PASSWORD_KEY));
        url = nullIfLiteralNull(jsonResponse.getString(URL_KEY));
        challenge = nullIfLiteralNull(jsonResponse.getString(CHALLENGE_KEY));
        subjectName = nullIfLiteralNull(jsonResponse.getString(SUBJECT_NAME_KEY));
        subjectAltName = nullIfLiteralNull(jsonResponse.getString(SUBJECT_ALT_NAME_KEY));
        keyUsage = parseIntOrDefault(jsonResponse.getString(KEY_USAGE_KEY));
        keySize = parseIntOrDefault(jsonResponse.getString(KEY_SIZE_KEY));
        keyType = nullIfLiteralNull(jsonResponse.getString(KEY_TYPE_KEY));
        message = nullIfLiteralNull(jsonResponse.getString(MESSAGE_KEY));
        successCode = parseIntOrDefault(jsonResponse.getString(SUCCESS_KEY));
    }

    /**
     * Get the .p12 certificate string
     *
     * @return can be null if success is false
     */
    @Nullable
    public String getPkcs12() {
        return pkcs12;
    }

    /**
     * Get the certificate type
     *
     * @return can be null if success is false
     */
    @Nullable
    public CertificateResponseType getResponseType() {
        return responseType;
    }

    /**
     * Gets a reference of the JSON response from the certificate request
     *
     * @return can be null if success is false
     */
    @Nullable
    public JSONObject getJsonResponse() {
        return jsonResponse;
    }

    /**
     * KeySize int
     */
    public int getKeySize() {
        return keySize;
    }

    /**
     * KeyType string
     */
    @Nullable
    public String getKeyType() {
        return keyType;
    }

    /**
     * Get KeyUsage integer value
     */
    public int getKeyUsage() {
        return keyUsage;
    }

    /**
     * Get Message string
     */
    @Nullable
    public String getMessage() {
        return message;
    }

}
