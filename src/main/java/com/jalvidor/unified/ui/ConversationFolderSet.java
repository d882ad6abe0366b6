/*
 * Collects the folders of one conversation into a sorted set, leaving out ignored folders and
 * folders of certain types. Two colors are loaded from resources the first time an instance is
 * created; they are static, so all instances share them and later constructions skip the lookup.
 */
package com.jalvidor.unified.ui;

import android.content.Context;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.Folder;

import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import annotation.Keep;

import com.jalvidor.unified.utils.FolderUri;

import resources.ResourceColors;

/**
 * Gathers the folders of a conversation.
 */
public class ConversationFolderSet {
    // Generate these colors once, then reuse.
    public static int folderColor;
    public static int frameColor;

    @Keep
    public static boolean colorsInitialized = false;

    /**
     * The folders, kept in a sorted set.
     */
    public final SortedSet<Folder> folders = new TreeSet<Folder>();

    public ConversationFolderSet(final Context context) {
        if (!colorsInitialized) {
            initColors(context);
        }
    }

    public static void initColors(final Context context) {
        folderColor = ResourceColors.getColor(context, R.color.conversation_item_folder_color);
        frameColor = ResourceColors.getColor(context, R.color.conversation_item_folder_frame_color);
        colorsInitialized = true;
    }

    public void collectFolders(final Conversation conv, final FolderUri ignoreFolderUri,
                               final int ignoreFolderType) {
        // Cleared first, so a conversation with no folder list leaves the set empty instead of
        // holding the previous result.
        folders.clear();
        List<Folder> cFolders = conv.getFolders();
        if (cFolders == null) {
            return;
        }
        Iterator<Folder> itr = cFolders.iterator();
        while(itr.hasNext()) {
            final Folder f = itr.next();
            // A negative ignoreFolderType or a null ignoreFolderUri turns that check off; folders
            // of type 512 or 16 are always skipped.
            if ((ignoreFolderType >= 0 && f.isType(ignoreFolderType)) ||
                    (ignoreFolderUri != null && ignoreFolderUri.equals(f.folderUri)) ||
                    f.isType(512) || f.isType(16)) {
                continue;
            }

            folders.add(f);
        }
    }

    public void clearFolders() {
        folders.clear();
    }
}
