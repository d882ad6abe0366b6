/*
 * Shows a folder browser for choosing where the split output of a PDF is saved, listing folders
 * and .pdf files from a default folder that is resolved once and cached. The filename field is
 * prefilled from the "name" argument and fully selected, and a text watcher is attached. A posted
 * initSaveHint then opens the keyboard and shows a save hint. Tapping a file copies its base name
 * into the field. Done appends "_splitted.pdf" to the trimmed text, resolves name clashes in the
 * current folder, and posts the full save path together with the incoming arguments as "pdf_split"
 * before dismissing.
 */
package pdf.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.privenex.define.CMDefine;
import com.privenex.branovex.R;
import com.privenex.branovex.common.ClearEditText;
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
import unnamed.InputTextWatcher;
import unnamed.FileIconResolver;
import unnamed.KeyboardUtils2;

import kotlin.text.StringsKt;

public final class SolriMexDialogFragment extends SaveAsDialogFragment
    implements Toolbar.OnMenuItemClickListener {

    /**
     * Resolved on the first read through getDefaultPath and then kept for the life of this
     * fragment.
     */
    @NotNull
    public final Lazy defaultPath =
        LazyKt.lazy(
            () -> resolveDefaultPath()
        );

    /**
     * Every directory passes so subfolders can be entered; file names are lowercased with
     * Locale.ROOT, so "Part.PDF" passes and "part.pdfx" does not.
     */
    private static final boolean isPdfOrDirectory(File folder, String name) {
        File target = new PLFile(folder.getAbsolutePath(), name);
        if (target.isDirectory()) return true;

        String lower = name.toLowerCase(Locale.ROOT);
        return StringsKt.endsWith(lower, ".pdf", false);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onContentReady() {
        super.onContentReady();

        Bundle arguments = this.getArguments();
        String name = null;
        if (arguments != null) {
            name = arguments.getString("name", null);
        }

        // Only what the helper returns is kept as the starting name. A missing argument leaves it
        // null, so the field starts empty.
        this.getSavePath().fileName = name == null ? null : KotlinExtensionKt.substringAfterLastDot(name);

        ExportInfo savePath = this.getSavePath();
        String defaultPath = this.getDefaultPath();
        // Strips one trailing slash, e.g. "/sdcard/Docs/" becomes "/sdcard/Docs", so later joins
        // with "/" give a single separator.
        savePath.folderPath = defaultPath != null ? StringsKt.removeSuffix(defaultPath, "/") : null;

        FileBrowserUtils fileLoader = this.getFileLoader();
        FragmentActivity activity = this.getActivity();
        String folderPath = this.getSavePath().folderPath;
        FileBrowserAdapter fileAdapter = this.getFileAdapter();
        FilenameFilter filter = this.createFileFilter();

        // The loader fills fileAdapter with the filtered entries, and its return value decides
        // whether the list is shown.
        this.setListVisible(
            fileLoader.loadDirectory(activity, folderPath, fileAdapter, filter)
        );

        this.getSavePath().extension = "pdf";

        TextView extensionText = this.getExtensionText();
        if (extensionText != null) {
            extensionText.setText(".pdf");
        }

        TextView filenameEdit = this.getFilenameEdit();
        if (filenameEdit != null) {
            filenameEdit.setText(this.getSavePath().fileName);
        }

        // Selecting the whole prefilled name lets the first keystroke replace it.
        EditText filenameEdit2 = this.getFilenameEdit();
        if (filenameEdit2 != null) {
            filenameEdit2.selectAll();
        }

        // The watcher is built with this fragment and stored as the content holder before it is
        // attached, so the listener added below is that same stored instance.
        this.setContentHolder(
            new InputTextWatcher(this)
        );

        TextView filenameEdit3 = this.getFilenameEdit();
        if (filenameEdit3 != null) {
            filenameEdit3.addTextChangedListener(this.getContentHolder());
        }

        this.validateInputLater();
    }

    @Override
    public boolean isValidFilename(@NotNull String fileName) {
        // Every name is accepted here; Done only rejects a blank trimmed name.
        return true;
    }

    @Override
    public void validateInputLater() {
        View filenameEdit = this.getFilenameEdit();
        if (filenameEdit != null) {
            // post defers initSaveHint until the field's message queue runs it, after
            // onContentReady returns; no hint or keyboard appears if the field is absent.
            filenameEdit.post(() -> initSaveHint(this));
        }
    }

    @Override
    @Nullable
    public FilenameFilter createFileFilter() {
        return (dir, name) -> {
            return isPdfOrDirectory(dir,
                name);
        };
    }

    private final String getDefaultPath() {
        return (String) this.defaultPath.getValue();
    }

    /**
     * The configured split path is used only when it is non-null, non-blank and exists on disk;
     * otherwise the browser root is used.
     */
    private static final String resolveDefaultPath() {
        String config = B2BConfig.USE_SolriMexPath();

        if (config == null) {
            return CMDefine.OfficeDefaultPath.getBrowserRootPath();
        }

        if (!StringsKt.isBlank(config) && FileUtils.isExist(config)) {
            return config;
        }

        return CMDefine.OfficeDefaultPath.getBrowserRootPath();
    }

    // Appends the next free number to the name when it already exists in the folder.
    private final String renameDuplicates(String fileName, String folderPath) {
        File folder = new PLFile(folderPath);

        if (!folder.exists() && folder.mkdirs()) {
            CMLog.e("SolriMexDialogFragment", "[renameDuplicates] Fail to create " + folderPath + ".");
            return null;
        }

        // A blank extension returns null, which onDone treats as failure and keeps the dialog
        // open.
        String ordinalName = KotlinExtensionKt.substringAfterLastDot(fileName);
        String fileExtensionName = KotlinExtensionKt.normalizeExtension(fileName);

        if (StringsKt.isBlank(fileExtensionName)) {
            return null;
        }

        // A null or empty listing, or one without an exact match, returns the name unchanged.
        String[] list = folder.list();

        if (list != null && list.length != 0) {
            if (!ArraysKt.contains(list, fileName)) {
                CMLog.e("SolriMexDialogFragment", "[renameDuplicates] list does not contain " + fileName + ".");
                return fileName;
            }

            int i = 0;

            // Entries are reduced in place only after the exact-name check, since the number
            // search compares against the reduced forms.
            for (int length = list.length; i < length; ++i) {
                String entry = list[i];
                entry = KotlinExtensionKt.substringAfterLastDot(entry);
                list[i] = entry;
            }

            // Worked case: a helper result of "4" for base "report_splitted" gives
            // "report_splitted_5.pdf"; null gives "report_splitted_1.pdf".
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
            CMLog.e("SolriMexDialogFragment", "[renameDuplicates] list is empty.");
            return fileName;
        }
    }

    @Override
    public void navigateTo(@NotNull FileIconResolver item, @NotNull String folderPath, boolean isRoot) {
        // Whatever isRoot the caller passes, the base class is always told true.
        super.navigateTo(item, folderPath, true);
    }

    @Override
    public void onDone() {
        EditText filenameEdit = this.getFilenameEdit();
        String result = String.valueOf(filenameEdit != null ?
            filenameEdit.getText() : null);

        String trimmed = StringsKt.trim(result).toString();

        if (!StringsKt.isBlank(trimmed)) {
            // E.g. a typed " report " is trimmed to "report" and becomes "report_splitted.pdf"
            // before the clash check.
            String name = trimmed + "_splitted" + "." + "pdf";
            CMLog.i("SolriMexDialogFragment", "[onDone] nameWithSplitRule : " + name);

            String nameWithDuplicateRule = this.renameDuplicates(name, StringsKt.removeSuffix(this.getSavePath().folderPath, "/"));
            CMLog.i("SolriMexDialogFragment", "[onDone] nameWithDuplicateRule : " + nameWithDuplicateRule);

            if (nameWithDuplicateRule != null && !StringsKt.isBlank(nameWithDuplicateRule)) {
                Bundle bundle = new Bundle();
                bundle.putString("pdf_split_save_path",
                    StringsKt.removeSuffix(this.getSavePath().folderPath,
                        "/") + "/" + nameWithDuplicateRule);

                // putAll runs after the save path is set, so an argument with the key
                // "pdf_split_save_path" would replace it; every other argument, such as "name", is
                // sent along with the result.
                bundle.putAll(this.getArguments());

                this.getParentFragmentManager().setFragmentResult("pdf_split", bundle);

                this.dismiss();
            } else {
                CMLog.e("SolriMexDialogFragment", "[onDone] nameWithDuplicateRule is null or blank.");
            }
        } else {
            CMLog.e("SolriMexDialogFragment", "[onDone] name is null or blank.");
        }
    }

    /**
     * Forwards the enabled flag to the base class's Done button.
     */
    public static final void applyDoneEnabled(SolriMexDialogFragment fragment, boolean enabled) {
        fragment.setDoneButtonEnable(enabled);
    }

    /**
     * Runs from the post in validateInputLater. The path text shows the default folder, not the
     * one currently listed, and the attention hint is made visible only after its text is set.
     */
    public static final void initSaveHint(SolriMexDialogFragment fragment) {
        ClearEditText filenameEdit = fragment.getFilenameEdit();
        KeyboardUtils2.showSoftInput(filenameEdit,
            filenameEdit);

        fragment.updateFolderPathText(fragment.getDefaultPath());

        TextView attentionText = fragment.getAttentionText();
        if (attentionText != null) {
            attentionText.setText(R.string.pdf_split_save_hint);
        }

        View attentionText2 = fragment.getAttentionText();
        if (attentionText2 != null) {
            attentionText2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getToolbarTitleRes() {
        return R.string.pdf_split;
    }

    @Override
    public void selectFileName(@NotNull FileIconResolver item) {
        ClearEditText filenameEdit = this.getFilenameEdit();
        if (filenameEdit != null) {
            // Putting the cursor at the end of the tapped file's base name replaces the initial
            // full selection. No result is posted until Done.
            filenameEdit.setText(item.baseName);
            filenameEdit.setSelection(item.baseName.length());
        }
    }
}
