/*
 * Starts a document export in one of two ways, both ending at the fragment's onActivityResult with
 * request code 29. If user-custom PDF export is enabled and the SDK returns an intent, that
 * activity is launched with the document's type, path and save mode. If not, ExportDialogFragment
 * gets the same values plus the view mode, and its "export" result is repackaged into an Intent
 * and passed on as RESULT_OK. Tablets show the dialog floating; other devices place it through a
 * fragment transaction.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhDocViewInfo;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

import app.export.ExportDialogFragment;

public abstract class DocumentExporter2 implements IntentCallback {
    public final DocumentFragment fragment;
    public final FragmentActivity activity;
    public final PhDocViewInfo docInfo;

    public DocumentExporter2(DocumentFragment fragment) {
        this.fragment = fragment;
        activity = fragment.getActivity();
        docInfo = fragment.getDocInfo();
    }

    /**
     * The varargs are never read; the save type is taken before either path so both report the
     * same content mode.
     */
    public final void exportDocument(Object... args) {
        int saveType = docInfo.getSaveDocType();
        Intent customActivity;
        if (B2BConfig.USE_UserCustomExportPDF())
            customActivity = InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity.getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.PDFEXPORT);
        else
            customActivity = null;
        if (customActivity != null) {
            customActivity.putExtra("doc-type", docInfo.getDocType());
            customActivity.putExtra("doc-ext-type", docInfo.getDocExtType());
            customActivity.putExtra("key_current_file", docInfo.getOpenPath());
            customActivity.putExtra("key_content_mode", saveType);
            if (B2BConfig.USE_isPassApp())
                customActivity.putExtra("key_reference_uri", docInfo.getReferenceURI());

            // The custom activity's own result arrives through the same request code as the dialog
            // path.
            fragment.startActivityForResult(customActivity, 29);
        } else {
            Bundle data = new Bundle();
            data.putInt("doc-type", docInfo.getDocType());
            data.putInt("doc-ext-type", docInfo.getDocExtType());
            data.putString("key_current_file", docInfo.getOpenPath());
            data.putInt("key_content_mode", saveType);
            data.putBoolean("view_mode", fragment.isViewMode());

            ExportDialogFragment dialog = new ExportDialogFragment();
            dialog.setArguments(data);

            // The listener is bound to the fragment's lifecycle, and registering again under
            // "export" replaces an earlier one; the result is copied and delivered 250 ms later
            // through a Handler.
            fragment.getParentFragmentManager().setFragmentResultListener("export", fragment, (s, bundle) -> {
                if (s.equals("export")) {
                    new Handler().postDelayed(() -> {
                        Intent intent = new Intent();
                        intent.putExtra("key_new_file", bundle.getString("key_new_file"));
                        intent.putExtra("key_save_include_pendraw", bundle.getBoolean("key_save_include_pendraw"));
                        intent.putExtra("key_export_current_page", bundle.getBoolean("key_export_current_page"));
                        intent.putExtra("key_save_menu", bundle.getBoolean("key_save_menu"));
                        fragment.onActivityResult(29, Activity.RESULT_OK, intent);
                    }, 250);
                }
            });

            // Tablets show the dialog floating; other devices pass it with android.R.id.content to
            // a transaction from the parent fragment manager.
            if (Utils.isTablet(fragment.getApplicationContext())) {
                dialog.show(fragment.getParentFragmentManager(), "dialog");
            } else {
                FragmentTransaction transaction = fragment.getParentFragmentManager().w();
                transaction.O(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.b(android.R.id.content, dialog).k(null).m();
            }
        }
    }
}
