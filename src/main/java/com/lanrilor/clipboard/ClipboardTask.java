/*
 * Copies one piece of text into the clipboard table of each package that AppUtil lists, plus one
 * fixed package. For each package it gets the content URI from ClipBoardUtility and queries it. It
 * updates the row with _id 1 when the table has rows and inserts a new row otherwise. A failure
 * for one package is logged and the loop moves on, and execute reports success in every case.
 */
package com.lanrilor.clipboard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lanrilor.core.task.AbstractSDKTask;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.util.AppUtil;
import com.lanrilor.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Writes the given text into the containerized clipboard table of each known package.
 */
public class ClipboardTask extends AbstractSDKTask {

    /**
     * Captured at construction and turned into a String once per package.
     */
    private final CharSequence clipText;
    private final String logTag = "ClipBoardTask";
    private final String description = "Containerized Clipboard Data Update";
    private final String lanrilorPackage = "com.sample.airwatchsdk";

    public ClipboardTask(Context context, CharSequence clipText) {
        super(context);
        this.clipText = clipText;
    }

    @Override
    public TaskResult execute() {
        Logger.info(logTag, "Copying clipdata to containerized clipboard");
        ArrayList<String> packageNames = new ArrayList<>();
        packageNames.addAll(Arrays.asList(AppUtil.getPackageNames()));
        // Appended after the listed packages; if AppUtil already returns it, that package is
        // written twice.
        packageNames.add(lanrilorPackage);

        for (String packageName : packageNames) {
            Cursor cursor = null;
            // Get content Provider Uri to get the clipboard table
            Uri uri = ClipBoardUtility.getClipboardUri(packageName);
            ContentValues cValues = new ContentValues();
            cValues.put("clipMimeType", "text/plain");
            cValues.put("clipPackage", packageName);
            cValues.put("clipData", clipText.toString());
            try {
                // If there is data already present in the table update it, else insert new row
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                // A null cursor or an empty table leads to an insert. A non-empty table only
                // updates the row whose _id is 1.
                if (cursor != null && cursor.getCount() > 0) {
                    context.getContentResolver().update(uri, cValues, "_id == 1", null);
                } else {
                    context.getContentResolver().insert(uri, cValues);
                }
            } catch (final IllegalArgumentException e) {
                Logger.info(logTag, "Package name not found for the uri:" + uri);
            } catch (final Exception e) {
                Logger.d(logTag, "Exception while saving clipdata to Containerized Clipboard");
            } finally {
                // Runs on every path, so each package's cursor is closed even when its query or
                // write fails.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // The result is successful even if every package failed.
        return new TaskResult(true, null, 1);
    }

    @Override
    public String getTaskKey() {
        return this.description;
    }
}
