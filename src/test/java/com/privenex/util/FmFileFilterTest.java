/*
 * Checks that FmFileFilter, used as a FilenameFilter with File.list, keeps only folders or only
 * files depending on its constructor flag. It also drops names that start with a dot.
 */
package com.privenex.util;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The document browser's listing: folders and files apart, hidden entries never shown. */
public class FmFileFilterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void foldersAndFilesAreListedApartWithoutHiddenOnes() throws Exception {
        folder.newFolder("Reports");
        // A hidden entry of each kind is created, so each filter has one to drop.
        folder.newFolder(".thumbnails");
        folder.newFile("deck.pptx");
        folder.newFile(".~lock.deck.pptx");
        File root = folder.getRoot();
        FmFileFilter folders = new FmFileFilter(true);
        folders.setPath(root.getAbsolutePath());
        FmFileFilter files = new FmFileFilter(false);
        files.setPath(root.getAbsolutePath());
        assertArrayEquals(new String[] {"Reports"}, root.list(folders));
        assertArrayEquals(new String[] {"deck.pptx"}, root.list(files));
    }
}
