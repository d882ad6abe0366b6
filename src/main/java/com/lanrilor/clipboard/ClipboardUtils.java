package com.lanrilor.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanrilor.core.R;
import com.lanrilor.sdk.configuration.SDKConfiguration;
import com.lanrilor.sdk.p2p.CopyPasteChannel;
import com.lanrilor.sdk.p2p.P2PChannel;
import com.lanrilor.sdk.p2p.P2PContext;
import com.lanrilor.task.DefaultTaskQueue;
import com.lanrilor.util.AppUtil;
import com.lanrilor.util.Logger;
import app.clipboard.CopyPasteProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ClipboardUtils
{
    private static final String LOG_TAG = "LanriLor Clipbard";
    private static final String CLIP_LABEL = "Lanrilor app content";

    public static boolean isCopyPasteAllowed(SDKConfiguration sdkConfiguration, CopyPasteManager copyPasteManager)
    {
        // if the application hasn't set the flag to block copy paste using the copyPasteManager or an explicit allow
        // flag, check what is set through console policy.
        if (copyPasteManager.getMode() == CopyPasteManager.MODE_BLOCK)
        {
            return false;
        }
        else if (copyPasteManager.getMode() == CopyPasteManager.MODE_ALLOW)
        {
            return true;
        }
        Bundle appRestrictions = sdkConfiguration.getSection("DataLossPreventionV2");
        if (appRestrictions != null && Boolean.parseBoolean(appRestrictions.getString("EnableDataLossPrevention")))
        { //return the restriction from settings
            return Boolean.parseBoolean(appRestrictions.getString("EnableCopyPaste", "false"));
        }
        else
        { //if no restriction set from console,allowed
            return true;
        }
    }

    public static boolean isCopyPasteInToAllowed(SDKConfiguration sdkConfiguration)
    {
        boolean isAllowedResult = true;
        Bundle appRestrictions = sdkConfiguration.getSection("DataLossPreventionV2");
        if (appRestrictions != null && Boolean.parseBoolean(appRestrictions.getString("EnableDataLossPrevention")))
        {
            isAllowedResult = Boolean.parseBoolean(appRestrictions.getString("EnableCopyPasteInTo", "true"));
        }
        return isAllowedResult;
    }

    /**
     * Clear the clipboard contents.
     */
    public static void clearClipboard(ClipboardManager clipboardManager)
    {
        ClipData delimiter = ClipData.newPlainText("", "");
        clipboardManager.setPrimaryClip(delimiter);
    }

    /**
     * Copies specified text to clipboard. The clip always carries the label "Lanrilor app content". If copying out
     * is allowed, the clip holds the specified text, otherwise it holds the restricted content message. The text
     * itself is also saved to the copy paste channel and the legacy clipboard.
     * @param text - text to be copied to clipboard
     * @param copyAllowed true if the text may be placed on the system clipboard
     */
    public static void copyToClipboard(Context context, CharSequence text, ClipboardManager clipboardManager, boolean copyAllowed)
    {
        if (!TextUtils.isEmpty(text))
        {
            ClipData clip = copyAllowed ? ClipData.newPlainText(CLIP_LABEL, text)
                    : ClipData.newPlainText(CLIP_LABEL, context.getString(R.string.awsdk_restricted_content));
            clipboardManager.setPrimaryClip(clip);
            Bundle copyPasteData = new Bundle();
            copyPasteData.putString("copy_paste_data", text.toString());
            P2PChannel copyPasteChannel = getCopyPasteChannel(context);
            if (copyPasteChannel != null)
            {
                Logger.verbose(LOG_TAG, "SITH: Text copied");
                copyPasteChannel.saveData(copyPasteData);
                copyPasteChannel.pushData();
            }
            saveToLegacyClipboard(text.toString(), context);
        }
    }

    /**
     * Creates the clip data to paste into the calling application. The caller must check whether paste is allowed
     * or not. If paste is not allowed and the clipboard content does not come from a secure app, the clip holds
     * the text copy restricted message.
     *
     * @param pasteAllowed flag that determines whether content from the system clipboard may be pasted
     * @return value of the clipboard data
     */
    public static ClipData createPasteClip(Context context, ClipboardManager clipboardManager, boolean pasteAllowed)
    {

        ClipData primaryClip = getPrimaryClipOrNull(clipboardManager);
        ClipData sanitizedClip;
        //CASE1: If the paste is allowed and the clipboard does not hold secure app content, copy from clipboard
        if (pasteAllowed && !isSecureAppClip(primaryClip))
        {
            sanitizedClip = ClipData.newPlainText(CLIP_LABEL, getClipboardText(clipboardManager));
        }
        else
        {
            String pasteData = fetchP2PPasteData(context);
            //CASE2:If paste is not allowed, and the last copied content was not from the secure app, copy the restricted content messsage
            if (!pasteAllowed && !isSecureAppClip(primaryClip))
            {
                sanitizedClip = ClipData.newPlainText(CLIP_LABEL,  context.getString(R.string.awsdk_copy_in_restricted));
            }//CASE3: if the last copy was from within the secure container, the content is fetched from the
            // copy paste channel
            else
            {
                sanitizedClip = ClipData.newPlainText(CLIP_LABEL, pasteData);
            }
        }
        return sanitizedClip;
    }

    private static boolean isSecureAppClip(ClipData clipData)
    {
        boolean isSecureAppClip = false;
        if (clipData != null && clipData.getDescription() != null
                && clipData.getDescription().getLabel() != null)
        {
            CharSequence label = clipData.getDescription().getLabel();

            if (CLIP_LABEL.equalsIgnoreCase(label.toString()))
            {
                isSecureAppClip = true;
            }
        }
        return isSecureAppClip;
    }

    /**
     * Fetch the text saved in the p2p channel. If the legacy clipboard holds other text, that text is saved to the
     * p2p channel and returned instead.
     * @return paste text
     */

    private static String fetchP2PPasteData(Context context)
    {
        String pasteClipData = "";
        P2PChannel copyPasteChannel = getCopyPasteChannel(context);
        if (copyPasteChannel == null)
        {
            return pasteClipData;
        }
        try
        {
            String legacyContent = pullFromLegacyClipboard(context);
            Bundle copyPasteData = copyPasteChannel.fetchLocalData(2, TimeUnit.SECONDS);
            pasteClipData = copyPasteData.getString("copy_paste_data");
            if (!TextUtils.isEmpty(legacyContent) && !legacyContent.equals(pasteClipData))
            {
                //copy to sdk clipboard from legacy clipboard.
                copyPasteData.putString("copy_paste_data", legacyContent);
                copyPasteChannel.saveData(copyPasteData);
                copyPasteChannel.pushData();
                pasteClipData = legacyContent;
            }
        }
        catch (InterruptedException e)
        {
            Logger.error(LOG_TAG, "Exception while getting local data from CopyPaste channel");
        }
        return pasteClipData;
    }

    @NonNull
    private static String getClipboardText(ClipboardManager clipboardManager)
    {
        String copyData = "";
        ClipData primaryClip = getPrimaryClipOrNull(clipboardManager);

        if (primaryClip != null && primaryClip.getItemAt(0) != null
                && primaryClip.getItemAt(0).getText() != null)
        {
            copyData = primaryClip.getItemAt(0).getText().toString();
        }
        return copyData;
    }

    @Nullable
    private static ClipData getPrimaryClipOrNull(ClipboardManager clipboardManager)
    {
        return clipboardManager.hasPrimaryClip() ?
                clipboardManager.getPrimaryClip() : null;
    }

    private static P2PChannel getCopyPasteChannel(Context context)
    {
        P2PChannel p2PChannel = null;
        if (context instanceof P2PContext && context instanceof CopyPasteProvider)
        {
            P2PContext p2PContext = (P2PContext) context;
            p2PChannel = p2PContext.getChannel(CopyPasteChannel.buildChannelKey(context));
        }
        return p2PChannel;
    }

    private static void saveToLegacyClipboard(final String text, final Context context)
    {
        DefaultTaskQueue.post(new Runnable()
        {
            @Override
            public void run()
            {
                List<String> hostnames = new ArrayList<String>();
                hostnames.addAll(Arrays.asList(AppUtil.getSdkAppPackages()));
                // the sample SDK app's clipboard provider is written to as well
                hostnames.add("com.sample.airwatchsdk");
                for (String hostname : hostnames)
                {
                    Cursor cursor = null;
                    Uri clipboardUri = Uri.parse("content://" + hostname + ".securepreferences")
                            .buildUpon().appendPath("clipboardTable").build();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("clipMimeType", "text/plain");
                    contentValues.put("clipPackage", hostname);
                    contentValues.put("clipData", text);
                    try
                    {
                        cursor = context.getContentResolver().query(clipboardUri, null, null, null, null);

                        if (cursor != null && cursor.getCount() > 0)
                        {
                            context.getContentResolver().update(clipboardUri, contentValues, "_id == 1", null);
                        }
                        else
                        {
                            context.getContentResolver().insert(clipboardUri, contentValues);
                        }
                    }
                    catch (IllegalArgumentException e)
                    {
                        Logger.debug(LOG_TAG, "Package not found for the uri:" + clipboardUri);
                    }
                    catch (Exception e)
                    {
                        Logger.error(LOG_TAG, "Exception while saving to legacy lanrilor clipboard");
                    }
                    finally
                    {
                        if (cursor != null)
                        {
                            cursor.close();
                        }
                    }
                }
            }
        });
    }

    private static String pullFromLegacyClipboard(Context context)
    {
        Logger.debug(LOG_TAG, "pulling paste data from legacy aw clipboard framework");
        String pasteData = null;
        Cursor cursor = null;
        Uri clipboardUri = Uri.parse("content://" + context.getPackageName() + ".securepreferences").buildUpon()
                .appendPath("clipboardTable").build();
        try
        {
            cursor = context.getContentResolver().query(clipboardUri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst())
            {
                int columnIndex = cursor.getColumnIndex("clipData");
                pasteData = cursor.getString(columnIndex);
            }
        }
        catch (Exception e)
        {
            Logger.error(LOG_TAG, "Exception while pulling data from legacy lanrilor clipboard");
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return pasteData;
    }
}
