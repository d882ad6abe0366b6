/*
 * Downloads an image with a conditional GET and keeps it as a Bitmap together with the response
 * ETag. The stored etag goes out as If-None-Match when it is non-empty. translateServerResponse
 * decodes the body and replaces the etag, and getBitmapWithEtag hands both back.
 */
package com.lanrilor.login.branding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Pair;

import annotation2.NonNull2;
import annotation2.Nullable;
import app.network.NullChecks;

import com.lanrilor.net.HttpGetMessage;
import com.lanrilor.net.ServerAddress2;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class to provide an implementation on downloading images from a HTTP source and returns them as a Bitmap.
 */
public class ImageDownloadMessage extends HttpGetMessage {

    public String url;

    @Nullable
    public String etag;

    public Bitmap bitmap;

    public ImageDownloadMessage(@NonNull2 String url, @Nullable String etag) {
        super("");
        NullChecks.verify(url);
        this.url = url;
        this.etag = etag;
    }

    @Override
    public Map<String, String> getCustomHttpHeaders() {
        if (!TextUtils.isEmpty(etag)) {
            Map<String, String> http_headers = new HashMap<String, String>(1);
            http_headers.put("If-None-Match", etag);
            return http_headers;
        } else {
            return super.getCustomHttpHeaders();
        }
    }

    @Override
    public ServerAddress2 getServerAddress() {
        return ServerAddress2.fromConnectionString(url, false);
    }

    public Pair<Bitmap, String> getBitmapWithEtag() {
        return Pair.create(bitmap, etag);
    }

    @Override
    public void translateServerResponse(InputStream inputStream) throws IOException {
        // BitmapFactory returns null when the stream can't be decoded, so the bitmap in the pair
        // may be null.
        this.bitmap = BitmapFactory.decodeStream(inputStream);
        List<String> headers = getHeaderValue("Etag");
        // The first Etag header wins. With none, etag becomes an empty string, and a later message
        // given it sends no If-None-Match header.
        this.etag = (headers.size() > 0 ? headers.get(0) : "");
    }
}
