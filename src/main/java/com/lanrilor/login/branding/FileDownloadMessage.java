/*
 * Downloads a file over HTTP GET with ETag support and saves the body to disk. The caller passes
 * the URL, the ETag from an earlier download and a destination path, and the request sends that
 * ETag as If-None-Match. translateServerResponse writes the body to a temp file beside the
 * destination and records the new ETag, and getFileAndEtag reads both back.
 */
package com.lanrilor.login.branding;

import android.text.TextUtils;
import android.util.Pair;

import app.util2.CursorUtil;
import annotations.NonNull2;
import annotations.Nullable;
import app.network.NullChecks;
import app.ComponentMarker;

import com.lanrilor.net.HttpGetMessage;
import com.lanrilor.net.ServerAddress2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ComponentMarker
public class FileDownloadMessage extends HttpGetMessage {
    @NonNull2
    public final String url;
    @NonNull2
    public String etag;
    @NonNull2
    public final String destinationPath;
    @Nullable
    public File downloadedFile;


    public FileDownloadMessage(@NonNull2 String url, @NonNull2 String etag, @NonNull2 String destinationPath) {
        super("");
        NullChecks.verify(url);
        this.url = url;
        this.etag = etag;
        this.destinationPath = destinationPath;
    }

    @NonNull2
    @Override
    public Map<String, String> getCustomHttpHeaders() {
        // A null or empty etag sends the base class headers instead, which makes the request
        // unconditional.
        if (!TextUtils.isEmpty(etag)) {
            Map<String, String> headers = new HashMap<>();
            headers.put("If-None-Match", etag);
            return headers;
        } else {
            return super.getCustomHttpHeaders();
        }
    }

    @NonNull2
    @Override
    public ServerAddress2 getServerAddress() {
        return ServerAddress2.fromConnectionString(url, false);
    }

    @Nullable
    public File getDownloadedFile() {
        return downloadedFile;
    }

    @NonNull2
    public Pair<File, String> getFileAndEtag() {
        return Pair.create(getDownloadedFile(), etag);
    }

    @Override
    public void translateServerResponse(@Nullable InputStream inputStream) throws IOException {
        List<String> headers = getHeaderValue("Etag");
        // The body goes to the destination path plus "_temp", so /data/logo.png becomes
        // /data/logo.png_temp. If an existing temp file can't be deleted, nothing is written and
        // downloadedFile keeps its earlier value.
        File f = new File(destinationPath + "_temp");
        if (!f.exists() || f.delete()) {
            FileOutputStream fileOutputStream = new FileOutputStream(f);
            try {
                CursorUtil.copyStream(inputStream, fileOutputStream);
                setDownloadedFile(f);
            } finally {
                CursorUtil.closeQuietly(fileOutputStream);
            }
        }
        // The ETag is updated even when no file was written. It takes the first Etag header value,
        // or an empty string when the response has none, and a later download given that empty
        // value sends no If-None-Match.
        etag = headers.isEmpty() ? "" : headers.get(0);
    }

    /**
     * Called once the downloaded content has been written to the file.
     */

    public void setDownloadedFile(@Nullable File downloadedFile) {
        this.downloadedFile = downloadedFile;
    }
}
