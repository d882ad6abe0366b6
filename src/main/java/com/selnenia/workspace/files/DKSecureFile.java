/*
 * Adapts the SDK's ISecureFile interface to this package's ISecureFile. Each call is forwarded to
 * a BoxerDKSecureFile that is created by reflection in the constructor. IFT_MODE values are
 * translated to MODE_READ or MODE_WRITE. The delegate keeps stream state for one transfer, so a
 * single transfer must go through one instance in this order: setFilePath, prepare, read or save,
 * then end.
 */
package com.selnenia.workspace.files;

import android.util.Log;

public class DKSecureFile implements com.privenex.sdk.ISecureFile {
    private final com.selnenia.workspace.files.ISecureFile delegate;

    public DKSecureFile() {
        try {
            final Class<com.selnenia.workspace.files.ISecureFile> ifaceClass = com.selnenia.workspace.files.ISecureFile.class;
            // The class is loaded by its fully qualified name, and a failure to find or
            // instantiate it ends in the catch below.
            final Class<?> iclass = Class.forName("com.selnenia.workspace.files.BoxerDKSecureFile");
            final Object instance = iclass.newInstance();
            // Checks the type before casting, so a mismatched class gives the exception below
            // instead of a ClassCastException.
            if (ifaceClass.isInstance(instance)) {
                delegate = ifaceClass.cast(instance);
            } else {
                throw new IllegalStateException("Class is not an instance of ISecureFile");
            }
        } catch (final Exception e) {
            Log.e("Boxer", "Failure instantiating object", e);
            throw new IllegalStateException(e.getMessage());
        }
    }

    public String getFilePath() {
        return delegate.getFilePath();
    }

    public void setFilePath(String filePath) {
        delegate.setFilePath(filePath);
    }

    /**
     * BoxerDKSecureFile.prepareTransfer builds its File from the path stored by setFilePath and
     * ignores filepath, so setFilePath must be called first.
     */
    @Override
    public int prepareFileTransfer(IFT_MODE mode, String filepath) {
        // Every mode other than READ maps to MODE_WRITE.
        return delegate.prepareTransfer(
                mode == IFT_MODE.READ ? com.selnenia.workspace.files.ISecureFile.MODE_READ : com.selnenia.workspace.files.ISecureFile.MODE_WRITE, filepath);
    }

    @Override
    public byte[] readFileData(String filepath) {
        // The delegate returns up to 64 KB per call, reusing the same array when a read fills it.
        // It returns null at end of file or on error.
        return delegate.readFileData(filepath);
    }

    @Override
    public void saveFileData(String filepath, byte[] data, boolean isLast) {
        // The delegate flushes its output stream when isLast is true.
        delegate.writeFileData(filepath, data, isLast);
    }

    @Override
    public void endFileTransfer(IFT_MODE mode, String filepath) {
        delegate.endTransfer(mode == IFT_MODE.READ ? com.selnenia.workspace.files.ISecureFile
                .MODE_READ : com.selnenia.workspace.files.ISecureFile.MODE_WRITE, filepath);
    }

    @Override
    public long length(String filepath) {
        // Returns 0 once endTransfer has cleared the delegate's file.
        return delegate.getLength(filepath);
    }

    @Override
    public void onError(String s) {
        delegate.onError(s);
    }

    @Override
    public void IsExportPdf(boolean b) {

    }

    /**
     * A new empty presentation is saved as "Untitled.pptx" in the directory of the given path.
     */
    @Override
    public String getFileNameForZeroBytePPT(String filePath) {
        // "/docs/a/deck.pptx" gives "/docs/a/Untitled.pptx". A path with no slash is used whole as
        // the directory, and the result is then made absolute against the working directory.
        String directory = filePath.contains("/") ? filePath.substring(0, filePath.lastIndexOf('/')) : filePath;
        return new java.io.File(directory, "Untitled.pptx").getAbsolutePath();
    }
}
