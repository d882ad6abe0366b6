/*
 * Callable run on TaskQueue that returns a bitmap paired with an etag. When the cached file exists
 * and no refresh is forced, it decodes that file. Otherwise it downloads from the URL through
 * ImageDownloadMessage, passing the stored etag, and writes any returned bitmap to the same file
 * as PNG for later cache hits.
 */
package com.lanrilor.login.branding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

class ImageDownloadRunnable implements Callable<Pair<Bitmap, String>> {

    @Nullable private String url, etag;
    private boolean forceRefresh;
    private String filePath;

    @Override
    public Pair<Bitmap, String> call() throws Exception {
        return loadBitmap();
    }

    public ImageDownloadRunnable(@Nullable String url, String filePath, @Nullable String etag, boolean forceRefresh){
        this.forceRefresh = forceRefresh;
        this.filePath = filePath;
        this.url = url;
        this.etag = etag;
    }

    public Pair<Bitmap, String> loadBitmap() throws Exception{
        // The default (null, "") is returned when there is neither a cached file to read nor a URL
        // to download from.
        Pair<Bitmap, String> result = Pair.create(null, "");

        //read the bitmap first if it exists at the local path
        File f = new File(filePath);

        if(f.exists() && !forceRefresh){
            // Cache hits report an empty etag. decodeFile returns null for an unreadable file, and
            // in that case nothing is delivered.
            result = Pair.create(BitmapFactory.decodeFile(f.getPath()), "");
        }else if(!TextUtils.isEmpty(url)){

            ImageDownloadMessage imageDownloadMessage = new ImageDownloadMessage(url, etag);
            imageDownloadMessage.send();
            result = imageDownloadMessage.getResult();
            Bitmap bitmap = result.first;
            if(bitmap != null) {
                FileOutputStream outputStream = new FileOutputStream(f);
                try {
                    // PNG is lossless, so the quality argument of 100 is ignored.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                } finally {
                    IOUtils.closeQuietly(outputStream);
                }
            }
        }
        return result;
    }
}
