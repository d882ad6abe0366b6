/*
 * Callable that returns a branding bitmap together with the etag of its download. It downloads
 * only when the target file is absent or a refresh is requested, then moves the downloaded file
 * onto filePath. Otherwise it decodes the cached file and returns an empty etag.
 */
package branding;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.lanrilor.login.branding.FileDownloadMessage;

import app.util2.BitmapUtil;

import java.io.File;
import java.util.concurrent.Callable;

import annotation2.Nullable;

public class BrandingFetchTask implements Callable<Pair<Bitmap, String>> {
    public String filePath;
    public boolean refresh;
    /**
     * Both bounds stay zero when the four-argument constructor is used; they are passed to
     * BitmapUtil.decodeFile.
     */
    public int maxHeight;
    public int maxWidth;
    @Nullable
    public String url = null;
    @Nullable
    public String etag = null;

    public BrandingFetchTask(@Nullable String url, String filePath, @Nullable String etag, boolean refresh) {
        this.refresh = refresh;
        this.filePath = filePath;
        this.url = url;
        this.etag = etag;
    }

    public BrandingFetchTask(@Nullable String url, int maxWidth, int maxHeight, String filePath, @Nullable String etag, boolean refresh) {
        this(url, filePath, etag, refresh);
        this.maxHeight = maxHeight;
        this.maxWidth = maxWidth;
    }


    @Override
    public Pair<Bitmap, String> call() throws Exception {
        Bitmap storedBitmap;
        String newEtag = "";
        Pair<Bitmap, String> noBitmap = Pair.create(null, "");

        File file = new File(filePath);
        // Without a URL, a missing or refresh-requested file yields a null bitmap with an empty
        // etag, which callers treat as nothing to show.
        if (!file.exists() || refresh) {
            if (TextUtils.isEmpty(url)) return noBitmap;

            FileDownloadMessage downloadMessage = createMessage(url, etag, filePath);
            downloadMessage.send();
            Pair<File, String> fileStringPair = downloadMessage.getFileAndEtag();
            if (fileStringPair.first == null) {
                return noBitmap;
            }

            // Renaming onto filePath lets the next non-refresh call decode the image from disk.
            fileStringPair.first.renameTo(file);
            storedBitmap = BitmapUtil.decodeFile(file, maxWidth, maxHeight);
            newEtag = fileStringPair.second;
        } else {
            storedBitmap = BitmapUtil.decodeFile(file, maxWidth, maxHeight);
        }

        return Pair.create(storedBitmap, newEtag);
    }

    public FileDownloadMessage createMessage(String link, String etag, String fileName) {
        return new FileDownloadMessage(link, etag, fileName);
    }
}
