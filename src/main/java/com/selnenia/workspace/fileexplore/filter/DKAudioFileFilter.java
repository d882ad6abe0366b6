/*
 * Accepts a file only when it is non-null, its isFolder() returns true and its file type is MP3 or
 * WAV.
 */
package com.selnenia.workspace.fileexplore.filter;

import com.selnenia.workspace.files.DKFile;
import com.selnenia.workspace.files.FileType;

public class DKAudioFileFilter extends DKFilter {

    @Override
    public boolean accepts(final DKFile dkFile) {

        return null != dkFile
                && dkFile.isFolder()
                && (dkFile.getFileType() == FileType.MP3
                || dkFile.getFileType() == FileType.WAV);
    }
}
