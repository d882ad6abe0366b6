/*
 * Holds shared string keys for upload options, data, option, protocol, upload and finalize URLs,
 * upload action, content id and SHA-1 and SHA-256 hash names, plus request codes 1001 for an
 * upload and 1002 for cancelling one.
 */
package app.upload;

import annotations.NonNull2;

public final class UploadConstants {

    @NonNull2 public static final String UPLOAD_OPTIONS = "uploadOptions";
    @NonNull2 public static final String DATA = "data";
    @NonNull2 public static final String OPTION = "option";
    @NonNull2 public static final String PROTOCOL = "protocol";
    @NonNull2 public static final String UPLOAD_URL = "uploadUrl";
    @NonNull2 public static final String FINALIZE_URL = "finalizeUrl";

    public static final int REQUEST_CODE_UPLOAD = 1001;

    public static final int REQUEST_CODE_UPLOAD_CANCEL = 1002;

    @NonNull2 public static final String UPLOAD_ACTION = "UploadAction";
    @NonNull2 public static final String CONTENT_ID = "ContentId";
    @NonNull2 public static final String SHA1_HASH = "Sha1Hash";
    @NonNull2 public static final String SHA256_HASH = "Sha256Hash";

}
