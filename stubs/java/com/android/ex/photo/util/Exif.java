/*
 * Stand-in for Exif of the photo viewer library (package com.android.ex.photo), which no registry
 * serves. Only the member the tree calls: the EXIF orientation of an image stream in degrees, read
 * with androidx.exifinterface.
 */
package com.android.ex.photo.util;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public final class Exif {

    private Exif() {
    }

    /**
     * The rotation (0, 90, 180 or 270 degrees) that the image's EXIF orientation tag asks for; 0
     * when the stream is null, holds no EXIF data or cannot be read. The byte size is not needed
     * by the reader (-1 when unknown).
     */
    public static int getOrientation(InputStream inputStream, long byteSize) {
        if (inputStream == null) {
            return 0;
        }
        try {
            return new ExifInterface(inputStream).getRotationDegrees();
        } catch (IOException e) {
            return 0;
        }
    }
}
