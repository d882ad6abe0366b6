package com.lanrilor.sdk;

import android.os.ParcelFileDescriptor;

/**
 * A log file handed over for upload: its name and an open descriptor to read it through. The
 * descriptor is closed by whoever finishes the upload.
 */
public class LogFileInfo {
    public String fileName;
    public ParcelFileDescriptor fileDescriptor;
}
