package com.selnenia.workspace.files;

/**
 * A file handler for passing file information to Polaris. Implementing classes may also handle decryption
 * depending on the needs of the application/file storage system.
 */

public interface ISecureFile {
    /**
     * Mode values; DKSecureFile maps the SDK's IFT_MODE onto these two.
     */
    int MODE_READ = 1;
    int MODE_WRITE = 2;

    /**
     * Open a file for either reading or writing to disk.
     *
     * @param mode is either {@link #MODE_READ} or {@link #MODE_WRITE}
     * @param file path without filename, or the full filepath if not available during
     *                 {@link #setFilePath(String)}
     * @return size of file prepared for transfer, or 0 if the file does not exist.
     */
    int prepareTransfer(final int mode, final String file);

    /**
     * @param file path without filename
     * @return data for reading or null on failure
     */
    byte[] readFileData(final String file);

    /**
     * @param file path without filename
     * @param data to write
     * @param isLast is the last buffer for the file
     */
    void writeFileData(final String file, final byte[] data, final boolean isLast);

    /**
     * File operations complete.
     *
     * @param mode is either {@link #MODE_READ} or {@link #MODE_WRITE}
     * @param file path without filename, or the full filepath if not available during
     *                 {@link #setFilePath(String)}
     */
    void endTransfer(int mode, String file);

    /**
     * The length of the file.
     *
     * @param file path without filename, or the full filepath if not available during
     *                 {@link #setFilePath(String)}
     */
    long getLength(final String file);

    /**
     * File transfer error occurred. Can be good practice to put message logging here.
     *
     * @param message descriptor of the failure
     */
    void onError(final String message);

    /**
     * @return path of the file to transfer, or null if none.
     */
    String getFilePath();
    /**
     * Must be set before prepareTransfer, because BoxerDKSecureFile opens this path and ignores
     * the path passed to the transfer methods.
     */
    void setFilePath(String path);
}
