package com.selnenia.workspace.files;

import com.lanrilor.crypto.openssl.AWCipherFileInputStream;
import com.lanrilor.crypto.openssl.AWCipherFileOutputStream;
import org.apache.commons.io.FileUtils;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.injection.ObjectGraphController;
import com.selnenia.workspace.fileexplore.provider.AWDbFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

/**
 * Implementation of {@link ISecureFile} designed to handle file-related operations.
 * A single instance controls one transaction, i.e. prepareTransfer MODE_READ through endTransfer must use this instance.
 */

public class BoxerDKSecureFile implements ISecureFile {

    private static final String TAG = "DKSecureFile";

    /**
     * Recreated on each prepareTransfer. The background task counts it down once the streams are
     * open or opening has failed.
     */
    private CountDownLatch latch;
    /**
     *  An input stream for decrypted file reads from app container. {@link #fileInputStream} and {@link #inputStream}
     *  aren't necessary a concrete stream at a particular moment of lifetime(It depends on if file in app
     *  container encrypted and/or not for example.
     *
     */
    private InputStream inputStream = null;
    /**
     *  An output stream to save a file to app container. Non encrypted input stream is bywrapped into
     *  encrypted output stream.
     */
    private OutputStream outputStream = null;
    private FileInputStream fileInputStream = null;
    private File file = null;
    /**
     * One 64 KB buffer is reused by every read. A full read returns this array itself, so callers
     * must use the data before calling readFileData again.
     */
    private final byte[] buffer = new byte[64 * 1024];
    private String filePath = null;

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public int prepareTransfer(int mode, String filepath) {
        // Opens the path from setFilePath and ignores the filepath argument, so setFilePath must
        // be called first.
        file = new File(filePath);

        latch = new CountDownLatch(1);

        startTransfer(mode);

        try {
            // Blocks the caller until the background task counts down. If interrupted, it returns
            // at once and the streams may still be null.
            latch.await();
        } catch (InterruptedException e) {
            latch.countDown();
        }

        // The length is cast to int, so files of Integer.MAX_VALUE bytes or more overflow.
        return file.exists() ? (int) file.length() : 0;
    }

    /**
     *  Core function to open input and output streams towards file and its app container copy.
     *  @param mode is file access mode.
     */
    private void startTransfer(final int mode) {
        /*
            CountDownLatch keeps prepareTransfer from returning before the streams are prepared
            in a separate thread. countDown() is invoked in all stream opening/preparation
            scenarios. This ensures that await() inside of prepareTransfer will eventually return.
         */
        ObjectGraphController.getObjectGraph().getTaskExecutor().execute(Thread.MIN_PRIORITY, () -> {

            try {
                if (mode == ISecureFile.MODE_READ) {
                    try {
                        // A file with a database record is decrypted with that record's key. A
                        // file without one is read as plain bytes through fileInputStream.
                        final AWDbFile awDbFile = AWDbFile.findByPath(filePath);
                        if (awDbFile != null) {
                            inputStream = new AWCipherFileInputStream(file,
                                    AWDbFile.toCipherKey(awDbFile.key));
                        } else {
                            fileInputStream = new FileInputStream(file);
                        }
                    } catch (final FileNotFoundException e) {
                        LogUtils.e(TAG, e, "Failed to prepare transfer");
                    } finally {
                        latch.countDown();
                    }
                } else if (mode == ISecureFile.MODE_WRITE) {
                    try {
                        try {
                            try {
                                FileUtils.forceMkdir(new File(filePath).getParentFile());
                            } catch (final IOException e) {
                                e.printStackTrace();
                            }
                            // Written files are always encrypted with the key from the path's
                            // database record.
                            final AWDbFile awDbFile = AWDbFile.findByPath(filePath);
                            outputStream = new AWCipherFileOutputStream(file,
                                AWDbFile.toCipherKey(awDbFile.key));
                        } catch (final FileNotFoundException e) {
                            LogUtils.e(TAG, e, "Failed to prepare transfer");
                        }
                    } finally {
                        latch.countDown();
                    }
                }
            } finally {
                // This outer countDown also covers unknown modes, so await always returns. Extra
                // countDowns on a released latch have no effect.
                latch.countDown();
            }

        });

    }

    @Override
    public byte[] readFileData(String filepath) {
        try {
            int count = 0;
            if (inputStream != null) {
                count = inputStream.read(buffer);
            } else if (fileInputStream != null) {
                count = fileInputStream.read(buffer);
            }

            // A full read returns the shared buffer and a short read returns a trimmed copy. End
            // of stream, no open stream, or an IOException all yield null.
            if (count == buffer.length) {
                return buffer;
            } else if (count > 0) {
                final byte[] destBuffer = new byte[count];
                System.arraycopy(buffer, 0, destBuffer, 0, count);
                return destBuffer;
            }
        } catch (IOException e) {
            LogUtils.e(TAG, e, "Failed to read file");
        }

        return null;
    }

    @Override
    public void writeFileData(String filepath, byte[] buffer, boolean isFinal) {
        try {
            if (buffer != null && outputStream != null) {
                // Writes the whole array, so callers must pass arrays sized exactly to their data.
                outputStream.write(buffer);

                if (isFinal) {
                    outputStream.flush(); // finish encrypted file
                }
            }
        } catch (IOException e) {
            LogUtils.e(TAG, e, "Failed to write file");
        }
    }

    @Override
    public void endTransfer(int mode, String filepath) {
        try {
            // The stream is closed before observers are notified, so they see the finished file.
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
                outputStream = null;
                DKFileMgr.getInstance().notifyFileChanged(file.getAbsolutePath());
            }
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (fileInputStream != null) {
                fileInputStream.close();
                fileInputStream = null;
            }

            // After this, getLength returns 0 until the next prepareTransfer.
            file = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getLength(String filepath) {
        return file != null ? file.length() : 0;
    }

    @Override
    public void onError(String s) {
        LogUtils.d(TAG, "Error handling file operations: " + s);
    }
}
