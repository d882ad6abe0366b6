/*
 * Runs a temporary recovery save of the open document when a message arrives, then posts the
 * owner's recovery callback to run 10000 ms later. The save is skipped while the document is
 * already saving or while the fragment shows a dialog that blocks auto-save, and in that case
 * nothing is posted from here. Otherwise it tells the fragment a temp save is starting and builds
 * the recovery path from the recovery directory and the file name. It then sets temp-save mode and
 * the recovery path, shows save progress, and starts the engine save.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.privenex.define.CMDefine;
import com.privenex.document.baseframe.BaseFragment;
import com.privenex.office.PhBaseDefine$ActivityMsg;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.SaveType;
import com.privenex.office.evengine.EvInterface;
import com.privenex.util.FileUtils;

public final class AutoSaveHandler extends Handler {
    public final RecoveryHelper owner;

    public AutoSaveHandler(RecoveryHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        // skip the temporary save while saving or while a dialog is shown
        if (this.owner.docInfo.isSaving()) {
        } else if (this.owner.fragment.isShowingAnyDialogsToPreventAutoSave()) {
        } else {
            this.owner.fragment.onActivityEvent(PhBaseDefine$ActivityMsg.ON_SAVE_BEFORE, 0, 0, 0, 0, SaveType.SAVE_TEMP);
            String openPath = this.owner.docInfo.getOpenPath();
            // Both branches yield the name with one leading character, which the startsWith check
            // then strips. With no match, "a.docx" becomes "/a.docx" and then "a.docx".
            int slashIndex = openPath.lastIndexOf(47);
            PhDocViewInfo docInfo = this.owner.docInfo;
            String fileName;
            if (slashIndex < 0) {
                fileName = "/" + docInfo.getOpenPath();
            } else {
                fileName = docInfo.getOpenPath().substring(slashIndex);
            }

            if (fileName.startsWith("/")) {
                fileName = fileName.substring(1);
            }

            String recoveryPath = FileUtils.makeDirectory(CMDefine.OfficeDefaultPath.getRecoveryPath()) + fileName;
            this.owner.docInfo.setTempSaveMode(true);
            this.owner.docInfo.setRecoveryFilePath(recoveryPath);
            BaseFragment fragment = this.owner.fragment;
            ViewProgressType progressType = ViewProgressType.SAVE;
            Object[] args = new Object[]{this.owner.docInfo.getDocType(), false};
            fragment.onProgress(progressType, args);
            EvInterface.getInterface().ISaveDocument(recoveryPath, 1);
            this.owner.handler = new Handler();
            Handler handler = this.owner.handler;
            Runnable callback = this.owner.recoveryCallback;
            long delay = 10000L;
            handler.postDelayed(callback, delay);
        }
    }
}
