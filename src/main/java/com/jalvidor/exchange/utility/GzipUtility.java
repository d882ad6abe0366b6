/*
 * Compresses a string by UTF-8 encoding it, gzipping the bytes and Base64-encoding the result as
 * text, and decompress reverses those three steps in the opposite order. Null or empty input
 * returns null in both directions. compress logs an IOException and returns null, while decompress
 * passes it to the caller.
 */
package com.jalvidor.exchange.utility;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtility {

    private static final String TAG = Logging.subTag("GzipUtility");

    /**
     * compresses the input string using Gzip
     * @param stringData input raw string data.
     * @return Base 64 encoded compressed data, or null if the input is empty or compression fails
     */
    @Nullable
    public static String compress(@Nullable String stringData) {

        String base64EncodedData = null;
        // TextUtils.isEmpty is true for both null and "", so neither is compressed.
        if (!TextUtils.isEmpty(stringData)) {
            try {
                ByteArrayOutputStream outputByteArray = new ByteArrayOutputStream();
                GZIPOutputStream compressingStream = new GZIPOutputStream(outputByteArray);
                compressingStream.write(stringData.getBytes("UTF-8"));
                // Closing the gzip stream writes the final compressed data and trailer, so the
                // byte array must be read only after this call or it would be incomplete.
                compressingStream.close();

                byte[] compressedByteArray = outputByteArray.toByteArray();
                outputByteArray.close();
                // DEFAULT adds line breaks to long output; decompress decodes with the same flag.
                base64EncodedData = Base64.encodeToString(compressedByteArray, Base64.DEFAULT);
                // Both numbers are character counts: the raw string against its Base64 text.
                LogUtils.d(TAG, "%d compressed to %d", stringData.length(), base64EncodedData.length());
            } catch (IOException e) {
                LogUtils.e(TAG, e, "Exception occurred while Compressing");
            }
        }

        return base64EncodedData;
    }

    /**
     * Decompresses the Gzip data
     * @param base64encodedCompressedData Base 64 encoded compressed string data.
     * @return Decompressed string data, or null if the input is empty
     * @throws IOException
     */
    @Nullable
    public static String decompress(@Nullable String base64encodedCompressedData) throws IOException {

        if (!TextUtils.isEmpty(base64encodedCompressedData)) {
            byte[] compressedData = Base64.decode(base64encodedCompressedData, Base64.DEFAULT);

            ByteArrayInputStream compressedInputStream = new ByteArrayInputStream(compressedData);
            // 1024 is the size of the inflater's input buffer.
            GZIPInputStream gzipInputStream =   new GZIPInputStream(compressedInputStream, 1024);

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] readBuffer = new byte[1024];
            int readLength;
            // read returns -1 at the end of the gzip data; each pass appends at most 1024 bytes.
            while(( readLength = gzipInputStream.read( readBuffer )) != -1 ) {
                outputStream.write( readBuffer, 0, readLength );
            }
            gzipInputStream.close();
            compressedInputStream.close();

            // Decoding as UTF-8 matches the encoding used by compress.
            return outputStream.toString("UTF-8");
        }

        return null;
    }
}
