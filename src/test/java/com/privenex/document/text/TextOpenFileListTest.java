package com.privenex.document.text;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A text document is open at most once; a rename moves its entry to the new path. */
public class TextOpenFileListTest {

    @Test
    public void aPathIsOpenOnceAndARenameMovesItsEntry() {
        assertTrue(TextOpenFileList.addTextOpenPath("/docs/notes.txt"));
        assertFalse(TextOpenFileList.addTextOpenPath("/docs/notes.txt"));
        TextOpenFileList.updateTextOpenPathList("/docs/notes.txt", "/docs/minutes.txt");
        assertFalse(TextOpenFileList.removeTextOpenPathList("/docs/notes.txt"));
        assertFalse(TextOpenFileList.addTextOpenPath("/docs/minutes.txt"));
        assertTrue(TextOpenFileList.removeTextOpenPathList("/docs/minutes.txt"));
        assertFalse(TextOpenFileList.removeTextOpenPathList("/docs/minutes.txt"));
    }
}
