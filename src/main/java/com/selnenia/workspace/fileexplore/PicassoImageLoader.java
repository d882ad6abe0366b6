/*
 * Loads thumbnails for DKFile objects through Picasso. loadThumbnail turns the file's absolute
 * path into a URI by prefixing "https:/". The custom downloader removes that prefix, rebuilds a
 * DKFile and returns that file's response, so images are fetched through DKFile rather than
 * through Picasso's own network loader.
 */
package com.selnenia.workspace.fileexplore;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.selnenia.workspace.files.DKFile;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

/**
 * PicassoImageLoader provides a specialized loader that works with custom stream handler and DKFile.
 */
public class PicassoImageLoader {

    Picasso picasso ;


    public PicassoImageLoader(Context context) {
        // Each loader builds its own Picasso instance wired to the DKFile downloader.
        picasso = new Picasso.Builder(context).downloader(new CustomThumbDownloader()).build();
    }

    public void loadThumbnail(ImageView image, DKFile file) {
        picasso.load("https:/" + file.getAbsolutePath()).into(image);

    }


    /**
     * CustomThumbDownloader is the custom Picasso downloader.
     */
    private static final class CustomThumbDownloader implements Downloader {

        @Override
        public Response load(Uri uri, int networkPolicy) {
            DKFile file = new DKFile(uri.toString().replace("https:/", ""));
            return file.getResponse();
        }

    }
}
