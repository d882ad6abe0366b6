/*
 * Checks ISecureFileImpl's prepare, transfer and end sequence for saving and reading a document.
 * Also checks that a new presentation gets the first unused Untitled name.
 */
package com.privenex.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.privenex.sdk.ISecureFile.IFT_MODE;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The file transfer the document engine runs to save a document and read it back in chunks. */
@RunWith(RobolectricTestRunner.class)
public class ISecureFileImplTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aSavedDocumentIsReadBackInChunksOfAtMost64KiB() throws Exception {
        String path = new File(folder.getRoot(), "deck.pptx").getAbsolutePath();
        byte[] content = new byte[70_000];
        Arrays.fill(content, (byte) 7);
        ISecureFileImpl file = new ISecureFileImpl();

        file.prepareFileTransfer(IFT_MODE.SAVE, path);
        file.saveFileData(path, Arrays.copyOfRange(content, 0, 50_000), false);
        // Only the last piece is passed true.
        file.saveFileData(path, Arrays.copyOfRange(content, 50_000, 70_000), true);
        file.endFileTransfer(IFT_MODE.SAVE, path);

        // Preparing a read returns the file's total size, here the two saved pieces together.
        assertEquals(70_000, file.prepareFileTransfer(IFT_MODE.READ, path));
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        byte[] first = file.readFileData(path);
        assertEquals(65_536, first.length);
        read.write(first);
        byte[] second = file.readFileData(path);
        // The 70 000 bytes split into one full 65 536-byte chunk and a remainder of 4 464.
        assertEquals(70_000 - 65_536, second.length);
        read.write(second);
        // Null, not an empty array, signals the end of the data.
        assertNull(file.readFileData(path));
        file.endFileTransfer(IFT_MODE.READ, path);
        assertArrayEquals(content, read.toByteArray());
    }

    @Test
    public void aNewPresentationGetsTheFirstFreeUntitledName() throws Exception {
        folder.newFile("Untitled 0.pptx");
        folder.newFile("Untitled 1.pptx");
        String requested = new File(folder.getRoot(), "whatever.pptx").getAbsolutePath();

        // Untitled 0 and 1 already exist, so the first free number, 2, is chosen; the requested
        // name whatever.pptx does not appear in the result.
        assertEquals(new File(folder.getRoot(), "Untitled 2.pptx").getAbsolutePath(),
                new ISecureFileImpl().getFileNameForZeroBytePPT(requested));
    }

    @Test
    public void readingWithoutPreparingGivesNoData() {
        // No prepareFileTransfer call was made, so there is nothing to read and null comes back.
        assertNull(new ISecureFileImpl().readFileData("/nowhere"));
    }
}
