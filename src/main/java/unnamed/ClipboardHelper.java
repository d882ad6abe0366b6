/*
 * Connects the editor's copy and paste with the Android clipboard and with an on-disk
 * ClipboardStore kept in a shared clipboard directory. copy writes text, HTML or image-path slots
 * to the store and puts plain or HTML text on the system clipboard through ClipboardHelper2. It
 * can also fire notification and callback hooks. paste reads the stored slots and compares the
 * stored text with the system clip text to tell whether the clip came from this app. It then fires
 * a paste command of the matching kind and empties the store. The lastCopied and internalCopy
 * flags are shared with ClipboardListener, which clears lastCopied when a clip arrives that copy
 * did not set.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.privenex.engine.api.edit.BwpOpInfo;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvCommandParams;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.CMLog;
import com.privenex.util.FileUtils;

public final class ClipboardHelper
{
    /**
     * Set to true by every copy call. ClipboardListener sets it false when a new clip appears
     * while internalCopy is not set, so paste can tell whether this helper made the last copy.
     */
    public boolean lastCopied;
    public ClipboardHelper2 clipboard;
    /**
     * Text of the first item of the last clip ClipboardListener acted on. The listener uses it to
     * ignore change events that carry the same text again.
     */
    public String lastClipText;
    /**
     * Set by copy before setClipData, so the clip-change event that follows keeps lastCopied true.
     * The listener clears it after one change.
     */
    public boolean internalCopy;
    public ClipboardListener clipListener;
    
    /**
     * Data and text from the last copy, recorded only when the clipboard callback is enabled.
     * setText uses them to put the copied text back in place of matching data.
     */
    public String copiedData;
    public String copiedText;
    public boolean imageCopied = false;
    public boolean imageNotified = false;
    /**
     * Static, so each new helper replaces the directory used by every instance and by
     * prepareDirectory.
     */
    public static String clipboardPath;
    
    /**
     * Sets the shared path and makes sure the directory exists before registering the listener, so
     * clip changes update the flags from the start.
     */
    public ClipboardHelper(FragmentActivity activity, PhDocViewInfo dvInfo)
    {
        clipboardPath = dvInfo.getClipboardPath();
        prepareDirectory();
        
        this.clipboard = ClipboardHelper2.getInstance(activity);
        this.clipListener = new ClipboardListener(this);
        this.clipboard.addClipChangedListener(clipListener);
    }
    
    /**
     * Makes sure clipboardPath is a directory. An existing directory only gets its permissions
     * set. A plain file at that path is deleted and replaced by a directory, and a missing path is
     * created. If delete or mkdirs fails, permissions are left unchanged and nothing is reported.
     */
    public static void prepareDirectory()
    {
        PLFile clipboardDir = new PLFile(clipboardPath);
        if (clipboardDir.exists())
        {
            if (clipboardDir.isDirectory())
            {
                FileUtils.changePermissions(clipboardDir, true, true, true, false);
            }
            else
            {
                if (clipboardDir.delete() && clipboardDir.mkdirs())
                {
                    FileUtils.changePermissions(clipboardDir, true, true, true, false);
                }
            }
        }
        else if (clipboardDir.mkdirs())
        {
            FileUtils.changePermissions(clipboardDir, true, true, true, false);
        }
    }

    /**
     * When nCount is zero or negative, only lastCopied is set. appType 1, 2 or 3 picks the store
     * type tag; any other value gives an empty tag. dataType 1 stores cData as html and 2 as
     * imgpath; other values store text only. type 9 with non-empty cData puts an HTML clip
     * labelled PHTML, the label paste later checks before reading HTML.
     */
    public final void copy(int appType, int dataType, int nCount, String cString, String cData, int type)
    {
        // With a custom clipboard, the system ClipboardManager is taken from the SDK's custom
        // service and replaces the one ClipboardHelper2 writes to.
        if (B2BConfig.USE_CustomClipboard())
        {
            ClipboardManager clipManager = (ClipboardManager) InterfaceManager.getInstance().getSdkInterface().mICustomService
                    .getSystemService("clipboard");
            
            if (this.clipboard != null &&
                B2BConfig.USE_CustomClipboard())
            {
                this.clipboard.systemClipboard = clipManager;
            }
        }

        this.lastCopied = true;
        if (nCount > 0)
        {
            this.internalCopy = true;
            String clipType;
            if (appType == 1)
            {
                clipType = "po_word";
            }
            else if (appType == 2)
            {
                clipType = "po_sheet";
            }
            else if (appType == 3)
            {
                clipType = "po_slide";
            }
            else
            {
                clipType = "";
            }
            
            // Run again because the directory may have changed since construction.
            prepareDirectory();
            
            ClipboardStore store = new ClipboardStore(clipboardPath);
            store.open("set", clipType);
            
            boolean isTextEmpty = TextUtils.isEmpty(cString);
            if (!isTextEmpty)
            {
                store.put("text", cString.getBytes());
            }
            
            boolean isDataEmpty = TextUtils.isEmpty(cData);
            if (!isDataEmpty)
            {
                if (dataType == 1)
                {
                    store.put("html", cData.getBytes());
                }
                else if (dataType == 2)
                {
                    store.put("imgpath", cData.getBytes());
                }
            }
            // All slots are written in one save after the puts. Empty text or empty data leaves
            // its slot unset.
            store.saveToFile();
            
            String beforeCopyCut = cString;
            // The secure-clipboard hook may change the text. From here on, the returned value goes
            // to the system clipboard, the notification and the callback, while the store keeps
            // the original cString.
            if (B2BConfig.USE_SecureClipboard())
            {
                beforeCopyCut = InterfaceManager.getInstance().getSdkInterface().mISecureClipboard.setBeforeCopyCut(cString);
            }
            
            ClipData copiedClip = ClipData.newPlainText("", beforeCopyCut);
            
            if (type == 9 && !TextUtils.isEmpty(cData))
            {
                copiedClip = ClipData.newHtmlText("PHTML", beforeCopyCut, cData);
            }
            
            this.clipboard.setClipData(copiedClip);
            if (B2BConfig.USE_Notification())
            {
                // Image copies report the path in cData, and all others report the clipboard text.
                // imageNotified records which kind was announced.
                if (dataType == 2)
                {
                    this.imageNotified = true;
                    B2BConfig.USE_NotifyClipboardStatus(true, dataType, false, cData);
                }
                else
                {
                    this.imageNotified = false;
                    B2BConfig.USE_NotifyClipboardStatus(true, dataType, false, beforeCopyCut);
                }
            }
            
            if (B2BConfig.USE_ClipboardCallBack())
            {
                this.copiedText = beforeCopyCut;
                this.copiedData = cData;
                
                boolean isCopiedDataEmpty = TextUtils.isEmpty(cData);
                
                String filePath = null;
                if (!isCopiedDataEmpty)
                {
                    int indexOf = cData.indexOf("///");
                    if (indexOf < 0)
                    {
                        indexOf = cData.indexOf("/");
                    }
                    
                    int indexLimit = cData.indexOf(".jpg");
                    if (indexLimit < 0)
                    {
                        indexLimit = cData.indexOf(".png");
                    }
                    
                    String path = null;
                    if (indexOf >= 0 && indexLimit >= 0)
                    {
                        if (indexOf <= indexLimit)
                        {
                            path = cData.substring(indexOf, indexLimit);
                        }
                    }

                    if (path != null)
                    {
                        // directory of the copied image
                        int lastIndexSlash = path.lastIndexOf("/");
                        path = path.substring(0, lastIndexSlash);
                        
                        filePath = path.replace("///", "/");
                    }
                }

                // With appType 0 the callback gets the clipboard text. Otherwise it gets cData
                // when cData is not null, passing an empty string as it is, and gets the text only
                // when cData is null.
                if (appType != 0)
                {
                    if (cData == null)
                    {
                        InterfaceManager.getInstance().getSdkInterface().mICopyPaste.afterCopy(beforeCopyCut, filePath);
                    }
                    else
                    {
                        InterfaceManager.getInstance().getSdkInterface().mICopyPaste.afterCopy(cData, filePath);
                    }
                }
                else
                {
                    InterfaceManager.getInstance().getSdkInterface().mICopyPaste.afterCopy(beforeCopyCut, filePath);
                }
            }
        }
    }

    /**
     * Replaces the system clip with plain text. If cString equals the data from the last
     * callback-enabled copy, the text copied then is put back instead. A null cString sets an
     * empty clip, and with no clipboard nothing happens.
     */
    public final void setText(String cString)
    {
        ClipData copiedClip;
        if (this.clipboard == null)
        {
            return;
        }
        else if (cString != null)
        {
            String tag = "PhClipboardHelper";
            String log_msg = "setText text : " + cString;
            CMLog.e(tag, log_msg);
        }

        if (this.copiedData != null)
        {
            String tag = "PhClipboardHelper";
            String log_msg = "setText mbCopiedData : " + this.copiedData;
            CMLog.e(tag, log_msg);
        }

        CharSequence emptyStr = "";
        
        if (cString != null)
        {
            boolean isEqual = cString.equals(this.copiedData);
            CharSequence newCopiedText;
            if (isEqual)
            {
                newCopiedText = this.copiedText;
                copiedClip = ClipData.newPlainText(emptyStr, newCopiedText);
            }
            else
            {
                newCopiedText = cString;
                copiedClip = ClipData.newPlainText(emptyStr, newCopiedText);
            }
        }
        else
        {
            copiedClip = ClipData.newPlainText(emptyStr, emptyStr);
        }

        this.clipboard.setClipData(copiedClip);
    }

    /**
     * Reads the html, imgpath and text slots and the system clip text, then fires one paste
     * command. If the system text equals the stored text, the clip is treated as this app's own
     * and the store is left as is. Otherwise the system text, or with internal copy-paste the
     * PHTML HTML, is pasted and the store is emptied. Every path that finishes returns true.
     */
    public final boolean paste(int pasteSource)
    {
        if (B2BConfig.USE_CustomClipboard())
        {
            ClipboardManager clipManager = (ClipboardManager) InterfaceManager.getInstance().getSdkInterface().mICustomService
                    .getSystemService("clipboard");

            if (this.clipboard != null &&
                B2BConfig.USE_CustomClipboard())
            {
                this.clipboard.systemClipboard = clipManager;
            }
        }
        
        prepareDirectory();
        
        ClipboardStore store = new ClipboardStore(clipboardPath);
        store.open("get", "");
        
        String html_key = "html";
        byte[] htmlBytes = store.get(html_key);
        
        String imgpath_key = "imgpath";
        byte[] imgBytes = store.get(imgpath_key);
        
        String text_key = "text";
        byte[] textBytes = store.get(text_key);
        
        if (store.mode == 1)
        {
            if (!store.loaded)
            {
                store.loadFromFile();
            }
        }
        store.saveToFile();
        
        String strText = "";
        String strHtml = "";
        String strImg = "";
        String strSystem;
        
        // if text exists
        if (textBytes != null)
        {
            strText = new String(textBytes);
            CMLog.d("PhClipboardHelper", "onPaste strText : " + strText);
        }
        
        // When both the html and imgpath slots are set, type ends as 2, so the image is reported.
        int type = 0; // text
        // or html
        if (htmlBytes != null)
        {
            strHtml = new String(htmlBytes);
            CMLog.d("PhClipboardHelper", "onPaste strHtml : " + strHtml);
            type = 1;
        }
        // or image
        if (imgBytes != null)
        {
            strImg = new String(imgBytes);
            CMLog.d("PhClipboardHelper", "onPaste strImg : " + strImg);
            type = 2;
        }
        if (B2BConfig.USE_Notification())
        {
            if (type == 2)
            {
                imageCopied = true;
                B2BConfig.USE_NotifyClipboardStatus(false, type, true, strImg);
            }
            else
            {
                imageCopied = false;
                B2BConfig.USE_NotifyClipboardStatus(false, type, true, getClipboardText());
            }
        }
        
        strSystem = getClipboardText();
        CMLog.d("PhClipboardHelper", "onPaste strSystem : " + strSystem);
        
        if (B2BConfig.USE_SecureClipboard())
        {
            strSystem = InterfaceManager.getInstance().getSdkInterface().mISecureClipboard.setBeforePaste(strSystem);
        }
        
        // Source 2 always sets this flag. Otherwise it comes from one bit of the editor's
        // operation info, and it is set when that info is null. It is passed as the last paste
        // parameter and, together with lastCopied, selects the bare paste-text command.
        boolean cannotPaste;
        if (pasteSource == 2)
        {
            cannotPaste = true;
        }
        else
        {
            BwpOpInfo bwpOpInfo = EditAPI.getInstance().getBwpOpInfo();
            if (bwpOpInfo != null)
            {
                cannotPaste = (bwpOpInfo.value & 0x01000000) != 0;
            }
            else
            {
                cannotPaste = true;
            }
        }
        
        EvCommandManager com = EvCommandManager.getInstance();
        CMLog.d("PhClipboardHelper", "onPaste mIsLastCopyed : " + this.lastCopied + " isExistClipData : " + cannotPaste);
        
        // system clipboard still holds the text stored by this app
        if (strSystem != null && strSystem.compareTo(strText) == 0)
        {
            // After this helper's own copy with the flag set, paste-text is fired with no content
            // attached. In every other case here the stored image, then HTML, then text is passed,
            // with the flag forced to true. Source 2 follows the same order.
            if (this.lastCopied && cannotPaste)
            {
                com.fire(CommandClassNames.pasteCommandName, EvCommandParams.makeStringTypeParam("paste-text"));
            }
            else if (pasteSource == 2)
            {
                if (strImg.length() > 0)
                {
                    com.fire(CommandClassNames.pasteCommandName, EvCommandParams.makePasteParams("paste-image", strImg, true));
                }
                else if (strHtml.length() > 0)
                {
                    com.fire(CommandClassNames.pasteCommandName, EvCommandParams.makePasteParams("paste-html", strHtml, true));
                }
                else
                {
                    com.fire(CommandClassNames.pasteCommandName, EvCommandParams.makePasteParams("paste-text", strText, true));
                }
            }
            else if (strImg.length() > 0)
            {
                com.fire(CommandClassNames.pasteCommandName, EvCommandParams.makePasteParams("paste-image", strImg, true));
            }
            else if (strHtml.length() > 0)
            {
                com.fire(CommandClassNames.pasteCommandName, EvCommandParams.makePasteParams("paste-html", strHtml, true));
            }
            else
            {
                com.fire(CommandClassNames.pasteCommandName, EvCommandParams.makePasteParams("paste-text", strText, true));
            }
            return true;
        }
        
        // Without internal copy-paste, a null system text fires nothing. A differing system text
        // is pasted as plain text with the flag.
        if (!B2BConfig.USE_InternalCopyPaste())
        {
            if (strSystem != null && strSystem.compareTo(strText) != 0)
            {
                if (cannotPaste)
                {
                    com.fire(CommandClassNames.pasteCommandName, EvCommandParams.makePasteParams("paste-text", strSystem, true));
                }
                else
                {
                    com.fire(CommandClassNames.pasteCommandName, EvCommandParams.makePasteParams("paste-text", strSystem, false));
                }
            }
        }
        else
        {
            ClipData clipData = this.clipboard.getClipData();
            CMLog.d("PhClipboardHelper", "getHtml data : " + clipData);
            
            String cData = null;
            
            readHtml:
            {
                if (clipData != null && clipData.getItemCount() > 0)
                {
                    ClipData.Item itemAt = clipData.getItemAt(0);
                    if (itemAt != null)
                    {
                        // A clip with no label is still read for HTML. Only a non-null label other
                        // than PHTML, compared ignoring case, skips reading.
                        CharSequence label = clipData.getDescription().getLabel();
                        // only HTML from clips labelled PHTML is used
                        if (label != null && !"PHTML".equalsIgnoreCase(label.toString()))
                        {
                            break readHtml;
                        }
                        String htmlText = itemAt.getHtmlText();
                        if (htmlText != null)
                        {
                            cData = htmlText;
                        }
                    }
                }
                CMLog.d("PhClipboardHelper", "getHtml html : " + cData);
            }
            
            if (cData != null)
            {
                com.fire(CommandClassNames.pasteCommandName, EvCommandParams.makePasteParams("paste-html", cData, cannotPaste));
            }
            else
            {
                com.fire(CommandClassNames.pasteCommandName, EvCommandParams.makePasteParams("paste-text", strSystem, cannotPaste));
            }
        }
        
        // Clears every slot and marks the store modified so saveToFile writes the empty state. The
        // next paste then finds no stored slots unless copy runs again.
        prepareDirectory();
        
        ClipboardStore clearStore = new ClipboardStore(clipboardPath);
        clearStore.open("set", "");
        clearStore.clearSlots();
        clearStore.modified = true;
        clearStore.saveToFile();
        
        return true;
    }
    
    /**
     * Returns the first clip item's text. It returns an empty string when there is no clip, no
     * item or no text, so this method never returns null.
     */
    public final String getClipboardText()
    {
        String cTag = "PhClipboardHelper";

        ClipData clipData = this.clipboard.getClipData();
        CMLog.d(cTag, "getText data : " + clipData);

        String cString = "";

        if (clipData != null)
        {
            int itemCount = clipData.getItemCount();
            if (itemCount > 0)
            {
                ClipData.Item itemAt = clipData.getItemAt(0);
                if (itemAt != null)
                {
                    CharSequence cSequence = itemAt.getText();
                    if (cSequence != null)
                    {
                        cString = cSequence.toString();
                    }
                }
            }
        }

        CMLog.d(cTag, "getText text : " + cString);

        return cString;
    }
}
