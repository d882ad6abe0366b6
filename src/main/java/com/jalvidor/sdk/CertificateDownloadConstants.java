package com.jalvidor.sdk;

import annotations.NonNull2;

/**
 * Constants used in the download of client certificates
 */

public final class CertificateDownloadConstants {

    /**
     * Fixed name string that identifies the client certificate downloader.
     */
    @NonNull2
    public static final String DOWNLOADER_NAME = "NewCrtDwnloadr";
}
