/*
 * Holds the viewer fragment, its activity, its document info cast to DocViewInfoBase, a Handler on
 * the constructing thread's looper, and two runnables that are given this object. It appends text
 * to a log file in the folder of the open document. The open path is read on each write, so the
 * log follows whatever document is open at that moment.
 */
package unnamed;

import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.util.CMLog;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public final class AutoSaveLogger {
    public final SaveRunnable2 saveTask = new SaveRunnable2(this);
    public final SaveRunnable exportTask = new SaveRunnable(this);
    public final EvBaseViewerFragment viewer;
    public final FragmentActivity activity;
    public final DocViewInfoBase docInfo;
    public final Handler handler;

    public AutoSaveLogger(EvBaseViewerFragment viewer) {
        this.viewer = viewer;
        this.activity = viewer.getActivity();
        this.docInfo = (DocViewInfoBase) viewer.getDocInfo();
        this.handler = new Handler();
    }

    // Appends the message to AutoSaveLOG.txt next to the opened document
    public final void writeAutoSaveLog(String message) {
        // The folder is the open path up to its last slash: "/docs/a.xlsx" gives index 5 and
        // "/docs". A path with no slash gives -1, and substring then throws.
        int lastIndexOf = this.docInfo.getOpenPath().lastIndexOf('/');
        String directory = this.docInfo.getOpenPath().substring(0, lastIndexOf);
        this.docInfo.getOpenPath().substring(lastIndexOf);
        Writer writer = null;
        try {
            // Append mode keeps earlier entries, and no newline is added, so callers must supply
            // their own separators.
            writer = new FileWriter(directory.concat("/AutoSaveLOG.txt"), true);
            writer.append(message);
        } catch (IOException e) {
            CMLog.trace(e.getStackTrace());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    CMLog.trace(e.getStackTrace());
                }
            }
        }
    }
}
