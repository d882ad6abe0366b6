/*
 * Merges another PDF into the open document and saves the result to a given path. canUse refuses
 * when the document uses an owner password or cannot be saved, then defers to the base class. fire
 * checks the two path keys and picks the insert position from a config flag. It then passes the
 * second document either by path or, when memory open is enabled, as the bytes read into a direct
 * buffer, with a null path.
 */
package com.privenex.office.evengine.commands.pdf;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.util.CMLog;

import java.io.InputStream;
import java.nio.ByteBuffer;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class PdfMergeCommand extends EvCommand {

    private final static String TAG = "PdfMergeCommand";

    private final EvInterface evInterface;

    public PdfMergeCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int uiType, ObjectControlType type) {
        // The engine fills this struct in place, and only bUseOwnerPW is read from it.
        EV.PDFENCRYPT_INFO encryptInfo = new EV.PDFENCRYPT_INFO();
        evInterface.IGetPDFEncryptionInfo(encryptInfo);

        if (encryptInfo.bUseOwnerPW) {
            return new CommandResult(false, 1, null);
        }

        if (!evInterface.IIsPDFSaveAble()) {
            return new CommandResult(false, 1, null);
        }
        return super.canUse(uiType, type);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // A null or empty bundle is rejected before any key is read.
        if (params == null || params.isEmpty()) {
            CMLog.e(TAG, "[fire] params is not valid.");
            return CommandResult.unhandled();
        }

        String documentPathToMerge = params.getString("pdf_merge_document_path", null);
        String pathToSave = params.getString("pdf_merge_save_path", null);
        ByteBuffer newFileContent = null;
        // With the end-of-document flag set the merge goes after the last page, for example
        // position 12 for a 12-page file; otherwise it goes at position 0.
        int insertPosition = B2BConfig.USE_PDFMergeAtEndOfDocument() ? evInterface.IGetConfig().nTotalPages : 0;

        CMLog.i(TAG, "[fire] documentPathToMerge : " + documentPathToMerge);
        CMLog.i(TAG, "[fire] pathToSave : " + pathToSave);
        CMLog.i(TAG, "[fire] insertPosition : " + insertPosition);

        if (documentPathToMerge == null || documentPathToMerge.isBlank()) {
            CMLog.e(TAG, "[fire] documentPathToMerge is blank.");
            return CommandResult.unhandled();
        }
        if (pathToSave == null || pathToSave.isBlank()) {
            CMLog.e(TAG, "[fire] pathToSave is blank.");
            return CommandResult.unhandled();
        }

        // With memory open the document is passed as content instead of by path
        if (B2BConfig.USE_MemoryOpen()) {
            PLFile newFile = new PLFile(documentPathToMerge);
            byte[] newFileBytes = null;
            // A read failure is only logged: newFileBytes stays null, no buffer is built, and the
            // merge call still runs with a null path and null content.
            try (InputStream is = new PLFileInputStream(newFile)) {
                newFileBytes = is.readAllBytes();
            } catch (Exception e) {
                CMLog.trace(e);
            }
            if (newFileBytes != null) {
                // The buffer is sized exactly to the file, so a 0-byte file gives a zero-capacity
                // buffer.
                newFileContent = ByteBuffer.allocateDirect(newFileBytes.length);
                newFileContent.put(newFileBytes);
            }
            // Path and content never travel together: this branch sends a null path with the
            // buffer, and the other branch sends the path with null content.
            documentPathToMerge = null;
        } else {
            newFileContent = null;
        }
        evInterface.ISavePDFFileMerge(documentPathToMerge, pathToSave, newFileContent, insertPosition);
        return CommandResult.handledResult();
    }
}
