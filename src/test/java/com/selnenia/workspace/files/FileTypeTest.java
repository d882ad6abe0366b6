package com.selnenia.workspace.files;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A file's kind in the file browser, told by the extension after its last dot whatever its case. */
public class FileTypeTest {

    @Test
    public void theLastExtensionDecidesAndNamesWithoutOneAreUnknown() {
        assertEquals(FileType.PDF, FileType.fromFileName("report.v2.PDF"));
        assertEquals(FileType.DOC, FileType.fromFileName("minutes.docx"));
        assertEquals(FileType.PPT, FileType.fromFileName("deck.pps"));
        assertEquals(FileType.JPG, FileType.fromFileName("photo.JFIF"));
        assertEquals(FileType.UNKNOWN, FileType.fromFileName("archive.tar.gz"));
        assertEquals(FileType.UNKNOWN, FileType.fromFileName("notes."));
        assertEquals(FileType.UNKNOWN, FileType.fromFileName(null));
    }
}
