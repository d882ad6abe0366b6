/*
 * Checks PLFile.copyFile against the free space that Robolectric's ShadowStatFs reports for the
 * target folder. With room, it copies the file byte for byte; without room, it returns false and
 * leaves no target file behind.
 */
package com.privenex.porting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/** Copying a document file, only when its volume has room for it and some to spare. */
@RunWith(RobolectricTestRunner.class)
public class PLFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** 8 KiB: with 4 KiB blocks the copy needs 3 free blocks (its size and half again). */
    private static final byte[] CONTENT = new byte[8192];

    static {
        // A repeating byte pattern rather than zeros, so a shifted or reordered copy does not
        // still compare equal.
        for (int i = 0; i < CONTENT.length; i++) {
            CONTENT[i] = (byte) i;
        }
    }

    /**
     * Writes the content to a new file and wraps its absolute path.
     */
    private PLFile source() throws Exception {
        File file = folder.newFile("report.docx");
        Files.write(file.toPath(), CONTENT);
        return new PLFile(file.getAbsolutePath());
    }

    @Test
    public void aDocumentIsCopiedWholeWhenThereIsRoom() throws Exception {
        PLFile source = source();
        File targetDir = folder.newFolder("copies");
        // The arguments are total, free and available block counts; 100 free blocks is far more
        // than the 3 needed.
        ShadowStatFs.registerStats(targetDir.getAbsolutePath(), 100, 100, 100);
        PLFile target = new PLFile(targetDir.getAbsolutePath(), "report.docx");

        assertTrue(PLFile.copyFile(source, target));
        assertArrayEquals(CONTENT, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void noCopyIsLeftWhenTheVolumeIsFull() throws Exception {
        PLFile source = source();
        File targetDir = folder.newFolder("full");
        // Two free blocks hold exactly the file's 8 KiB but not the extra half, so the copy is
        // expected to be refused.
        ShadowStatFs.registerStats(targetDir.getAbsolutePath(), 100, 2, 2);
        PLFile target = new PLFile(targetDir.getAbsolutePath(), "report.docx");

        assertFalse(PLFile.copyFile(source, target));
        assertFalse(target.exists());
    }
}
