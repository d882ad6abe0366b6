/*
 * Shows a folder browser for picking a PDF to merge, listing only folders and files whose names
 * end in .pdf, starting from a default folder that is resolved once and cached. The filename,
 * extension and attention widgets inherited from the save dialog are hidden, so the only way to
 * finish is to tap a file. That tap builds a "_merged" name from the caller's "name" argument and
 * passes it through renameDuplicates against the tapped file's folder. It then posts the picked
 * document path and the target save path as the "pdf_merge" fragment result and dismisses the
 * dialog.
 */
package pdf.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.privenex.define.CMDefine;
import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.util.CMLog;
import com.privenex.util.FileUtils;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.ArraysKt;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

import extensions.KotlinExtensionKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ExportInfo;
import unnamed.FileBrowserAdapter;
import unnamed.FileBrowserUtils;
import unnamed.FileIconResolver;

import kotlin.text.StringsKt;

public final class PDFMergeDialogFragment extends SaveAsDialogFragment
    implements Toolbar.OnMenuItemClickListener {

    /**
     * Resolved on the first read through getDefaultPath and then kept for the life of this
     * fragment, so a later change to the configured path is not seen.
     */
    @NotNull
    public final Lazy defaultPath =
        LazyKt.lazy(
            () -> resolveDefaultPath()
        );

    /**
     * Runs from the post queued in validateInputLater, after onContentReady has returned; the path
     * text shows the default folder, not whichever folder is being listed.
     */
    public static final void showDefaultFolder(PDFMergeDialogFragment fragment) {
        fragment.updateDoneButtonVisibility(0);
        fragment.updateFolderPathText(fragment.getDefaultPath());
    }

    /**
     * Every directory is accepted so the user can step into subfolders. For files the name is
     * lowercased with Locale.ROOT first, so "Scan.PDF" passes and "scan.pdfx" does not.
     */
    public static final boolean isPdfOrDirectory(File folder, String name) {
        File target = new PLFile(folder.getAbsolutePath(), name);
        if (target.isDirectory()) return true;

        String lower = name.toLowerCase(Locale.ROOT);
        return StringsKt.endsWith(lower, ".pdf", false);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onContentReady() {
        super.onContentReady();

        // The name-entry widgets are hidden because the merge target name is derived from the
        // "name" argument rather than typed.
        View subtitleFilename = this.getSubtitleFilename();
        if (subtitleFilename != null) {
            subtitleFilename.setVisibility(View.GONE);
        }

        View filenameEdit = this.getFilenameEdit();
        if (filenameEdit != null) {
            filenameEdit.setVisibility(View.GONE);
        }

        View extensionText = this.getExtensionText();
        if (extensionText != null) {
            extensionText.setVisibility(View.GONE);
        }

        View attentionText = this.getAttentionText();
        if (attentionText != null) {
            attentionText.setVisibility(View.GONE);
        }

        ExportInfo savePath = this.getSavePath();
        String defaultPath = this.getDefaultPath();

        // Strips one trailing slash so later joins with "/" give a single separator, e.g.
        // "/sdcard/Docs/" becomes "/sdcard/Docs".
        savePath.folderPath =
            defaultPath != null ? StringsKt.removeSuffix(defaultPath, "/") : null;

        FileBrowserUtils fileLoader = this.getFileLoader();
        FragmentActivity activity = this.getActivity();
        String folderPath = this.getSavePath().folderPath;
        FileBrowserAdapter fileAdapter = this.getFileAdapter();
        FilenameFilter filter = this.createFileFilter();

        // The loader fills fileAdapter with the entries the filter accepts, and its return value
        // decides whether the list is shown.
        this.setListVisible(
            fileLoader.loadDirectory(activity, folderPath, fileAdapter, filter)
        );

        TextView extensionText2 = this.getExtensionText();
        if (extensionText2 != null) {
            extensionText2.setText(".pdf");
        }

        this.getSavePath().extension = "pdf";

        TextView filenameEdit2 = this.getFilenameEdit();
        if (filenameEdit2 != null) {
            filenameEdit2.addTextChangedListener(null);
        }

        this.validateInputLater();
    }

    @Override
    public boolean isValidFilename(@NotNull String fileName) {
        // Every name is accepted, since no name is typed in this dialog.
        return true;
    }

    @Override
    public void validateInputLater() {
        View filenameEdit = this.getFilenameEdit();
        if (filenameEdit != null) {
            // post defers the call until the view's message queue runs it; if the field is absent,
            // nothing is queued and the default folder is never shown.
            filenameEdit.post(() -> showDefaultFolder(this));
        }
    }

    @Override
    @Nullable
    public FilenameFilter createFileFilter() {
        return (dir, name) -> {
            return isPdfOrDirectory(dir, name);
        };
    }

    private final String getDefaultPath() {
        return (String) this.defaultPath.getValue();
    }

    /**
     * The configured merge path is used only when it is non-null, non-blank and exists on disk; a
     * null, blank or missing path falls back to the browser root.
     */
    public static final String resolveDefaultPath() {
        String config = B2BConfig.USE_PDFMergePath();

        if (config == null) {
            return CMDefine.OfficeDefaultPath.getBrowserRootPath();
        }

        if (!StringsKt.isBlank(config) && FileUtils.isExist(config)) {
            return config;
        }

        return CMDefine.OfficeDefaultPath.getBrowserRootPath();
    }

    // Appends the next free number to the name when it already exists in the folder.
    public final String renameDuplicates(String fileName, String folderPath) {
        File folder = new PLFile(folderPath);

        if (!folder.exists() && folder.mkdirs()) {
            CMLog.e("PDFMergeDialogFragment", "[renameDuplicates] Fail to create " + folderPath + ".");
            return null;
        }

        // The result is rebuilt from these two parts. A blank extension returns null, which
        // selectFileName treats as failure and keeps the dialog open.
        String ordinalName = KotlinExtensionKt.substringAfterLastDot(fileName);
        String fileExtensionName = KotlinExtensionKt.normalizeExtension(fileName);

        if (StringsKt.isBlank(fileExtensionName)) {
            return null;
        }

        // A null or empty listing returns the name unchanged, as does a listing with no exact
        // match for it.
        String[] list = folder.list();

        if (list != null && list.length != 0) {
            if (!ArraysKt.contains(list, fileName)) {
                CMLog.e("PDFMergeDialogFragment", "[renameDuplicates] list does not contain " + fileName + ".");
                return fileName;
            }

            int i = 0;

            // Entries are overwritten in place only after the exact-name check, because the number
            // search below compares the base name against these reduced entries.
            for (int length = list.length; i < length; ++i) {
                String entry = list[i];
                entry = KotlinExtensionKt.substringAfterLastDot(entry);
                list[i] = entry;
            }

            // Worked case: if the helper returns "2" for base "report_merged" with extension
            // "pdf", the result is "report_merged_3.pdf"; if it returns null, the result is
            // "report_merged_1.pdf".
            String number = KotlinExtensionKt.getMaxNumberFromList(ordinalName, ArraysKt.toList(list));

            if (number == null) {
                return "" + ordinalName + "_1." + fileExtensionName;
            }

            String nextNumber;

            // A number that fails to parse falls back to 1, giving the same name as the null case.
            try {
                nextNumber = String.valueOf(Integer.parseInt(number) + 1);
            } catch (Exception e) {
                CMLog.trace(e.getStackTrace());
                nextNumber = "1";
            }

            return "" + ordinalName + "_" + nextNumber + "." + fileExtensionName;
        } else {
            CMLog.e("PDFMergeDialogFragment", "[renameDuplicates] list is empty.");
            return fileName;
        }
    }

    @Override
    public void onDone() {
        // No result is posted here; the merge result is only sent from selectFileName.
        this.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setSoftInputMode(19);
            }
        }
    }

    @Override
    public int getToolbarTitleRes() {
        return R.string.pdf_merge;
    }

    @Override
    public void selectFileName(@NotNull FileIconResolver item) {
        Bundle result = new Bundle();

        String fileName = item.fileName;

        // The part before the last slash is taken as the folder, e.g. "/sdcard/Docs/a.pdf" gives
        // "/sdcard/Docs"; with no slash, the whole name is used.
        String folderPath = StringsKt.substringBeforeLast(fileName, "/", fileName);
        Bundle arguments = this.getArguments();
        String name = null;

        if (arguments != null) {
            name = arguments.getString("name", null);
        }

        // Without the caller's "name" argument there is nothing to build the target name from, so
        // the tap is ignored and the dialog stays open.
        if (name == null || StringsKt.isBlank(name)) {
            CMLog.e("PDFMergeDialogFragment", "[onFileItemClicked] name is null or blank.");
            return;
        }

        // If the two helpers yield "report" and "pdf" for the argument, this gives
        // "report_merged.pdf".
        String nameWithMergeRule =
            KotlinExtensionKt.substringAfterLastDot(name) + "_merged." + KotlinExtensionKt.normalizeExtension(name);

        CMLog.i("PDFMergeDialogFragment", "[onFileItemClicked] nameWithMergeRule : " + nameWithMergeRule);

        String nameWithDuplicateRule = this.renameDuplicates(nameWithMergeRule, folderPath);

        CMLog.i("PDFMergeDialogFragment", "[onFileItemClicked] nameWithDuplicateRule : " + nameWithDuplicateRule);

        // The save path joins the folder and the final name with one "/". The listener registered
        // for "pdf_merge" on the parent fragment manager receives both keys before the dialog
        // closes.
        if (nameWithDuplicateRule != null && !StringsKt.isBlank(nameWithDuplicateRule)) {
            result.putString("pdf_merge_document_path", fileName);
            result.putString("pdf_merge_save_path", folderPath + "/" + nameWithDuplicateRule);

            this.getParentFragmentManager().setFragmentResult("pdf_merge", result);

            this.dismiss();
        } else {
            CMLog.e("PDFMergeDialogFragment", "[onFileItemClicked] nameWithDuplicateRule is null or blank.");
        }
    }
}
