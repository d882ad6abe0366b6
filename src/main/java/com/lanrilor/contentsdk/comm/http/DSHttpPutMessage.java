/*
 * Uploads data with an HMAC-signed HTTP PUT to a path on the configured server and returns the
 * reply body as a string. upload() stores the path, headers, query parameters and progress
 * callback in fields. It hashes the given stream with SHA-256 and then calls send(), which applies
 * an HMAC header before the base send. The body is a small JSON upload header when the params mark
 * a get-upload-URL call and the console version check passes. Otherwise it is the stream taken
 * from the SeekableStream callback, which is also told how many bytes have been written. A 307
 * status goes to redirect handling, and an HMAC rejection also notifies the injected handler.
 */
package com.lanrilor.contentsdk.comm.http;

import content.SeekableStream;

import android.util.Base64;

import app.logging.Logger2;

import app.network.NullChecks;

import app.util2.ServerConnectionBuilder;

import app.version.VersionUtils;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.contentsdk.entities.TransferEntity;
import com.lanrilor.contentsdk.transfers.models.UploadMessageParams;
import com.lanrilor.net.BaseHMACHeader;
import com.lanrilor.net.HttpPutMessage;
import com.lanrilor.net.ServerAddress2;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Map;

import hmac.InvalidHmacHandler;

import org.json.JSONException;
import org.json.JSONObject;

import messages.ContentPutMessage;

/**
 * The input stream passed to the upload APIs in DSHttpPutMessage is read in chunks to compute the SHA-256 fileHash
 * and is closed afterwards. The put body itself is taken from the callback's input stream.
 * Please take note of the following items while making input stream based calls
 *
 * 1. Assume the recent input stream to be not available after making an input stream based API call
 * 2. Don't reuse the input stream if they have been used for making one call
 * 3. Input stream can be either a file input stream or byte array input stream or any other supported input stream
 * 4. Avoid generating Byte array input stream by yourself, as it can create OOM issues for huge files
 */

public class DSHttpPutMessage extends HttpPutMessage implements ContentPutMessage
{
    public final String TAG = "DSHttpPutMessage";
    /**
     * Used whenever setContentType has never stored a non-empty value.
     */
    public final String defaultContentType = "binary/octet-stream";
    public String contentType;
    public String response;
    /**
     * Base64 SHA-256 of the last stream passed to upload(), set before send() runs.
     */
    public String fileHash;
    /**
     * -1 means "use the base-class value", and the same holds for soTimeout.
     */
    public int connectionTimeout = -1;
    public int soTimeout = -1;
    public Map<String, String> requestParams = Collections.emptyMap();
    public Map<String, String> customHttpHeaders = Collections.emptyMap();

    // Dependencies
    public Logger2 logger;
    public InvalidHmacHandler invalidHmacHandler;

    // Input Params
    @VisibleForTesting
    public UploadMessageParams uploadMessageParams;
    @VisibleForTesting
    public InputStream fileStream;
    /**
     * Supplies the body stream for non-JSON uploads and receives each progress offset through
     * seek().
     */
    public SeekableStream callBack;
    public String uri;

    public DSHttpPutMessage(@NonNull InvalidHmacHandler invalidHmacHandler, @NonNull Logger2 logger, @NonNull UploadMessageParams uploadMessageParams)
    {
        super(new ServerConnectionBuilder().getUserAgent());
        this.invalidHmacHandler = invalidHmacHandler;
        this.logger = logger;
        this.uploadMessageParams = uploadMessageParams;
    }

    public void applyHmacHeader()
    {
        // The header is built at send time from the application context, so each request gets a
        // newly created one.
        super.setHMACHeader(getConnectionBuilder().createHmacHeader(ContentApplication.getAppContext()));
    }

    @VisibleForTesting
    public void setCallBack(SeekableStream progessUpdateCallBack)
    {
        this.callBack = progessUpdateCallBack;
    }

    public boolean a()
    {
        return false;
    }

    @Override
    public String upload(String uri, InputStream inputStream, Map<String, String> customHttpHeaders, Map<String, String> requestParams, SeekableStream progessUpdateCallback)
    {
        // These fields must be set before send(), because the overridden getters read them during
        // the request.
        this.uri = uri;
        this.customHttpHeaders = customHttpHeaders;
        this.requestParams = requestParams;
        this.callBack = progessUpdateCallback;
        try
        {
            // Hashing reads the caller's stream to its end and closes it, so the body sent
            // afterwards comes from the callback, not from this stream.
            fileHash = computeFileHash(inputStream);
            send();
        }
        catch (MalformedURLException e)
        {
            logger.error(TAG, e.getMessage());
        }
        catch (Exception e)
        {
            // Failures are only logged, never rethrown; the caller gets whatever onResponse last
            // stored, or null.
            logger.error(TAG, e.getMessage());
        }
        return getResponse();
    }

    @Override
    public int getConnectionTimeout()
    {
        return connectionTimeout == -1 ? super.getConnectionTimeout() : connectionTimeout;
    }

    @Override
    public String getContentType()
    {
        return (contentType == null) ? defaultContentType : contentType;
    }

    @Override
    public Map<String, String> getCustomHttpHeaders()
    {
        return customHttpHeaders;
    }

    @Override
    @Deprecated
    public byte[] getPostData()
    {
        return new byte[0];
    }

    @Override
    @NonNull
    public InputStream getPostDataInput()
    {
        if(shouldUseJsonBody())
        {
            // The JSON text is turned into bytes with the platform default charset; setHttpParams
            // sizes the request from the same JSON.
            final String headerDataAsString = createUploadHeader().toString();
            return new ByteArrayInputStream(headerDataAsString.getBytes());
        }
        else
        {
            try
            {
                // A stream from an earlier call is closed before a new one is fetched, so repeated
                // calls don't leave old streams open.
                if (fileStream != null) fileStream.close();
                fileStream = callBack.getInputStream();
            }
            catch (IOException e)
            {
                logger.error("UploadFlow - " + "Exception to get post data input ", e.getMessage());
            }
            // If the callback failed or gave null, an empty body is sent rather than null.
            return (fileStream != null) ? fileStream : new ByteArrayInputStream(new byte[0]);
        }
    }

    @Override
    public String getRequestMethod()
    {
        return super.getRequestMethod();
    }

    @Override
    public ServerAddress2 getServerAddress()
    {
        final ServerAddress2 add = getConnectionBuilder().createServerConfig();
        add.setPath(uri);
        add.addQueryParameters(requestParams);
        return add;
    }

    @Override
    public int getSoTimeout()
    {
        return soTimeout == -1 ? super.getSoTimeout() : soTimeout;
    }

    @Override
    public void handleInvalidHMAC(HttpURLConnection URLconn)
    {
        super.handleInvalidHMAC(URLconn);
        invalidHmacHandler.handleInvalidHmac();
    }

    @Override
    public void handleNotOKResponse(HttpURLConnection conn)
    {
        // Only a 307 redirect is handled here, and a bad redirect URL is only logged; every other
        // non-OK status takes the base-class path.
        if (this.getResponseStatusCode() == 307)
        {
            try
            {
                handleRedirectResponse(conn);
            } catch (MalformedURLException e)
            {
                this.logger.error(TAG, "Failure in handling 307 redirect - " + e.getMessage());
            }
        } else
        {
            super.handleNotOKResponse(conn);
        }
    }

    @Override
    public void onDataUpload(long writtenSoFar)
    {
        super.onDataUpload(writtenSoFar);
        // The callback is moved to the total byte count written so far, e.g. after 4096 bytes it
        // receives seek(4096).
        callBack.seek(writtenSoFar);
    }

    @Override
    public void onResponse(final byte[] contents)
    {
        NullChecks.checkNotNull(contents);
        response = new String(contents);
    }

    @NonNull
    public String computeFileHash(@NonNull InputStream fileStream)
    {
        MessageDigest digestResult = null;
        try
        {
            // If SHA-256 is unavailable, the error is logged and digestResult stays null.
            digestResult = MessageDigest.getInstance("SHA-256");
        }
        catch (NoSuchAlgorithmException e)
        {
            logger.error(TAG, "Error getting message digest : " + e.getMessage());
        }
        try
        {
            int totalBytesRead;
            // The stream is digested in reads of up to 1024 bytes; a 2500-byte file typically goes
            // in as 1024, 1024 and 452.
            byte[] bytes = new byte[1024];

            while ((totalBytesRead = fileStream.read(bytes)) != -1) {
                logger.debug(TAG, "Read file bytes : " + totalBytesRead);
                digestResult.update(bytes, 0, totalBytesRead);
            }

        }
        catch (IOException e)
        {
            logger.error(TAG, "Exception occurred while getting hash of a file");
        }
        finally {
            // The stream is closed in every case, including after a read error, so the caller
            // cannot reuse it.
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException e) {
                    logger.error(TAG, "Exception occurred while closing stream");
                }
            }
        }
        // NO_WRAP keeps the result on one line; a 32-byte SHA-256 digest becomes a 44-character
        // Base64 string.
        String computedFileHash = new String(Base64.encode(digestResult.digest(), Base64.NO_WRAP));
        logger.debug(TAG, "Hash for the file to upload : " + computedFileHash);
        return computedFileHash;
    }

    @Override
    public void send() throws MalformedURLException
    {
        applyHmacHeader();
        super.send();
    }

    @Override
    public void setContentType(String contentType)
    {
        // Null or empty values are ignored, keeping the earlier value or the default.
        if(contentType != null && contentType.length()!=0)
        {
            this.contentType = contentType;
        }
    }

    @Override
    public void setHMACRequestBody()
    {
        super.setHMACRequestBody();
    }

    @Override
    public void setHttpParams(@NonNull HttpURLConnection conn)
    {
        if (shouldUseJsonBody())
        {
            // Uploading Json data with a fixed length
            conn.setFixedLengthStreamingMode(createUploadHeader().toString().length());
        }
        else
        {
            super.setHttpParams(conn);
        }
    }

    public String getResponse()
    {
        return this.response;
    }

    @NonNull
    public ServerConnectionBuilder getConnectionBuilder()
    {
        return new ServerConnectionBuilder();
    }

    @VisibleForTesting
    public boolean shouldUseJsonBody()
    {
        // Both conditions must hold; otherwise the body is the callback's stream.
        return uploadMessageParams.isGetUploadUrlCall() && isConsoleVersionSupported();
    }

    @VisibleForTesting
    public boolean isConsoleVersionSupported()
    {
        // Checks against a fixed minimum console version.
        return VersionUtils.isConsoleVersionAtLeast("19.7.0.0");
    }

    @VisibleForTesting
    @NonNull
    public JSONObject createUploadHeader()
    {
        JSONObject object = new JSONObject();
        // The hash written here comes from the transfer entity, not from the fileHash computed in
        // upload().
        final TransferEntity transferEntity = uploadMessageParams.getUploadEntity();
        try
        {
            if (transferEntity.getSaveAsUpload())
            {
                object.put("UploadAction", 1002);
                object.put("ContentId", transferEntity.getContentId());
                // "SHA-1" selects the Sha1Hash key; any other algorithm name falls through to
                // Sha256Hash.
                if(transferEntity.getHashAlgorithm().equals("SHA-1"))
                {
                    object.put("Sha1Hash", transferEntity.getFileHash());
                }
                else
                {
                    object.put("Sha256Hash", transferEntity.getFileHash());
                }
            }
            else
            {
                // A new upload sends only the action code, with no content id or hash.
                object.put("UploadAction", 1001);
            }
        }
        catch (JSONException e)
        {
            // On a JSON error, the object is returned with whatever keys were put before the
            // failure.
            logger.error(TAG, "UploadFlow - JSON header creation failure " + e.getMessage());
        }
        return object;
    }

    public String upload(String uri, InputStream fileStream, SeekableStream progessUpdateCallback)
    {
        // Both shorter overloads pass empty maps for the values they omit and delegate to the full
        // upload().
        return upload(uri, fileStream, Collections.<String, String>emptyMap(), Collections.<String, String>emptyMap(), progessUpdateCallback);
    }

    public String upload(String uri, InputStream fileStream, Map<String, String> customHttpHeaders, SeekableStream progessUpdateCallback)
    {
        return upload(uri, fileStream, customHttpHeaders, Collections.<String, String>emptyMap(), progessUpdateCallback);
    }

    /**
     * IMPORTANT: For testing Only.
     */
    @VisibleForTesting
    public void setHmacHeader(BaseHMACHeader mHMACHeader)
    {
        this.mHMACHeader = mHMACHeader;
    }

    /**
     * IMPORTANT: For testing Only.
     */
    @VisibleForTesting(otherwise=2)
    public void setFileHash(String fileHash)
    {
        this.fileHash = fileHash;
    }
}
