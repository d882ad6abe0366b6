/*
 * Hosts an office document editor inside a RelativeLayout and gives an embedding app public calls
 * to open, create, template, close and export documents, and to change header, footer and
 * watermark settings through the EvInterface engine. Open and new requests store the target path
 * and a command type in fields, may ask before dropping a modified document, then post processOpen
 * or processNew to a Handler. Both write extras onto the host activity's intent and call
 * OpenFragment, which picks an editor fragment, or the slideshow activity, by file extension and
 * places it in the inflated layout. An empty .ppt is redirected to creating a new .pptx. Results
 * of activities this view starts only come back if the host passes them to onActivityResult. State
 * is shared through static fields and through the global CMDefine paths set by the constructor.
 */
package com.privenex.branovex.api;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import storage.DocumentUriAccess;

import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.ActivityFragment;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.hwp.HwpEditorFragment;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.sheet.SheetEditorFragment;
import com.privenex.document.slide.PPTMainFragment;
import com.privenex.document.slide.SlideShowActivity;
import com.privenex.document.text.fragment.TextEditorFragment;
import com.privenex.document.view.DefaultViewFragment;
import com.privenex.document.viewer.ImageViewerFragment;
import com.privenex.document.viewer.RtfViewerFragment;
import com.privenex.document.word.WordEditorFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.template.TemplateActivity;
import com.privenex.branovex.R;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.IProgressCallback;
import com.privenex.sdk.IUpdatedDRMFileInfo;
import com.privenex.sdk.InterfaceManager;
import com.privenex.sdk.SdkInterface;
import com.privenex.util.CMLog;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.io.File;
import java.io.IOException;

import annotation2.NonNull2;

import app.dialog.MessageDialogFragment;

import unnamed.Finishable;

public class OfficeView extends RelativeLayout implements Finishable {
    private static final String LOG_CAT = "OfficeView";

    /**
     * Static, so it is shared by every OfficeView: the first open or new request in the process
     * skips the modified-document check, and every later one runs it.
     */
    private static boolean m_isFirstOpen = true;
    /**
     * Holds the first OfficeView constructed. Later instances do not replace it; finalize sets it
     * back to null.
     */
    public static OfficeView mOfficeView = null;
    /**
     * Last text passed to setClipboardData, kept statically even when no document viewer is open
     * to receive it.
     */
    public static String m_ClipBoardData = null;
    /**
     * Command for the pending request: -1 until a request is made, 0 for open, 1 for new, 2 for a
     * template result with a separate destination file. processIntent branches on 1 versus
     * everything else.
     */
    private       int              mOpenType;
    private       String           mFilePath;
    /**
     * Only the four-argument OpenDocument assigns this. Other calls leave the previous value,
     * which processOpen still sends.
     */
    private       Uri              mFileUri;
    /**
     * Set by isZeroBytePPT when an empty .ppt is detected. processNew reads it once and clears it
     * when launching the template screen.
     */
    private       boolean          mZeroBytePPT;
    private       AppCompatActivity mAct;
    /**
     * The fragment currently placed in the layout. It is null before the first open, after close,
     * and while a .pps/.ppsx slideshow runs as a separate activity.
     */
    private       ActivityFragment officeFragment;
    /**
     * Notified by finish() and when the slideshow activity returns with request code 4186.
     */
    private       OnOfficeFinishedListener mListener;

    public interface OnOfficeFinishedListener {
        public void onOfficeFinished();
    }

    public OfficeView(Context context) {
        this(context, null);
    }

    public OfficeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OfficeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // -1 matches neither 0 nor 1 in the code below, so a request that never set a type would
        // be handled as an open by processIntent.
        mOpenType = -1; // init value.

        CMLog.d(LOG_CAT, "BranoVex R version : [" + context.getString(R.string.office_version) + "]");

        // Setting main path
        CMDefine.InternalRootPath = context.getDir("", Context.MODE_PRIVATE).toString();
        // These CMDefine paths are static globals. Each new OfficeView overwrites them with values
        // from its own context. ExternalFileRootPath keeps a trailing slash; InternalFileRootPath
        // has none.
        CMDefine.InternalFileRootPath = context.getFilesDir().toString() + "/" + Environment.DIRECTORY_DOCUMENTS;
        CMDefine.ExternalFileRootPath = context.getExternalFilesDir(null).toString() + "/";
        CMDefine.ProviderRootPath = context.getCacheDir().toString();

        CMLog.i(LOG_CAT, "[OfficeView] InternalRootPath : " + CMDefine.InternalRootPath + "\nInternalFileRootPath : "
                + CMDefine.InternalFileRootPath + "\nExternalFileRootPath : " + CMDefine.ExternalFileRootPath + "\n"
                + "ProviderRootPath : " + CMDefine.ProviderRootPath);

        // Setting sub path
        CMDefine.InternalPath = context.getDir("polaris", Context.MODE_PRIVATE).toString() + "/";
        // ProviderPath set here is the default. registerSdkInterface may later replace it with a
        // configured path.
        CMDefine.ExternalPath = context.getExternalFilesDir(null).toString() + "/";
        CMDefine.ProviderPath = context.getCacheDir() + "/po_shared";

        CMLog.e(LOG_CAT, "[OfficeView] InternalPath : " + CMDefine.InternalPath + "\nExternalPath : " + CMDefine.ExternalPath
                + "\nProviderPath : " + CMDefine.ProviderPath);

        // The engine is first obtained with this context, then given the app info. ISetAppInfo
        // receives the configured company's ordinal and the END_OF_LIST ordinal of the same enum.
        EvInterface.getInterface(context);
        EvInterface.getInterface().ISetAppInfo(context, true,
                B2BConfig.COMPANY.ordinal(),
                B2BConfig.COMPANY_LIST.END_OF_LIST.ordinal());

        // Set before the layout is inflated, so it is in place before any child of the office_view
        // layout is created.
        CMModelDefine.UseFragment = true;
        LayoutInflater.from(context).inflate(R.layout.office_view, this);

        // Only the first instance registers itself, so later OfficeViews do not replace it.
        if(mOfficeView == null)
            mOfficeView = this;
    }


    /**
     * public API - open document
     *
     * @param filePath open file path
     */
    @TargetApi(29)
    public void OpenDocument(Object act, @NonNull2 String filePath, int flag, @NonNull2 Uri uri) {
        // An empty .ppt is turned into a new-document request for a fresh .pptx inside
        // isZeroBytePPT, which then returns true. This call stops there so the open path does not
        // run as well.
        if (isZeroBytePPT(act, filePath, flag))
            return;
        // The request fields are written before the URI check below. A request rejected there
        // still leaves mFilePath, mFileUri and mAct updated.
        mOpenType = 0;
        mFilePath = filePath;
        mFileUri = uri;
        mAct = (AppCompatActivity) act;

        // When Utils.isAboveQWithNonStorageLegacy() reports true, a null URI is rejected with a
        // toast. The check only applies when act is a Context, because the toast needs one.
        if (Utils.isAboveQWithNonStorageLegacy() && mFileUri == null && act instanceof Context) {
            ToastManager.INSTANCE.onMessage((Context) act, "treeUri is null.");
            return;
        }
        // checkModifyViewer : return - true->modified doc exist,  false->no doc be modified
        if (m_isFirstOpen || !checkModifyViewer()) {
            // Reached on the first request in the process, or when checkModifyViewer found nothing
            // unsaved. In that second case checkModifyViewer has already called finishAllActivity.
            m_isFirstOpen = false;
            processIntent();
        } else {
            // A modified document is open, so the user is asked first. A yes in showPopup closes
            // everything and then runs processIntent with the fields stored above.
            showPopup(false);
        }
    }

    /**
     * public API - open document
     *
     * @param filePath open file path
     */
    public void OpenDocument(Object act, String filePath, int flag) {
        // Same flow as the four-argument overload, except that it has no URI check.
        if (isZeroBytePPT(act, filePath, flag))
            return;
        // mFileUri is not touched, so processOpen sends whatever URI an earlier call stored, or
        // null if there was none.
        mOpenType = 0;
        mFilePath = filePath;
        mAct = (AppCompatActivity) act;

        // checkModifyViewer : return - true->modified doc exist,  false->no doc be modified
        if (m_isFirstOpen || !checkModifyViewer()) {
            m_isFirstOpen = false;
            processIntent();
        } else {
            showPopup(false);
        }
    }

    /**
     * public API - create new document
     *
     * @param filePath new file path
     */
    public void NewDocument(Object act, String filePath, int flag)
    {
        // Skips the zero-byte check, so isZeroBytePPT can call it without recursing. The condition
        // is the same test as in OpenDocument, written in negated form: the popup only appears
        // when this is not the first request and checkModifyViewer reports a modified document.
        mOpenType = 1;
        mFilePath = filePath;
        mAct = (AppCompatActivity)act;

        // checkModifyViewer : return - true->modified doc exist,  false->no doc be modified
        if ( !m_isFirstOpen && checkModifyViewer() ) {
            showPopup(false);
        } else {
            m_isFirstOpen = false;
            processIntent();
        }
    }

    /**
     * public API - create new document by template
     *
     * @param templateFile template path
     * @param dstFile new file path
     */
    public void NewTemplate(Object act, String templateFile, String dstFile){
        // Used by the template result path. onActivityResult sets mOpenType to 1 or 2 before
        // calling this, and that value is written as INTCMD.
        AppCompatActivity actFragAct = (AppCompatActivity)act;

        // The extras go on the host activity's intent, which is created if missing. No arguments
        // are given to the fragment itself, so the destination name and template path travel this
        // way.
        if(actFragAct.getIntent() == null){
            Intent actFragIntent = new Intent();
            actFragIntent.putExtra("INTCMD", mOpenType);
            actFragIntent.putExtra("key_filename", dstFile);
            actFragIntent.putExtra("key_new_file", templateFile);
            actFragAct.setIntent(actFragIntent);
        }else{
            Intent actFragIntent = actFragAct.getIntent();
            actFragIntent.putExtra("INTCMD", mOpenType);
            actFragIntent.putExtra("key_filename", dstFile);
            actFragIntent.putExtra("key_new_file", templateFile);
        }

        // An already open fragment is finished and dropped before the replacement is opened.
        // OpenFragment repeats a similar step on the same field.
        if(officeFragment != null){
            officeFragment.finish();
            FragmentManager fragmentManager = actFragAct.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.w();
            fragmentTransaction.x(officeFragment).p();
        }
        // The editor is chosen from templateFile's extension, not from dstFile. With a separate
        // destination, the fragment type follows the template.
        OpenFragment(actFragAct, templateFile);
    }

    /**
     * public API
     *
     */
    public void CloseDocument() {
        // The boolean result of removeOfficeView is discarded; close has no effect when no
        // fragment is held.
        removeOfficeView();
    }

    /**
     * public API - PDF Export
     *
     * @param file PDF path
     */
    public boolean ExportPdf(String file) {
        // Returns false when ActFragManager has no instance or no current viewer. Otherwise the
        // current viewer is cast to DocumentFragment and its own export result is returned.
        if (ActFragManager.getInstance() != null && ActFragManager.getInstance().getCurrentViewer() != null) {
            return ((DocumentFragment) ActFragManager.getInstance().getCurrentViewer())
                    .exportPdfForOfficeAPI(file);
        } else { return false; }
    }

    /**
     * public API - register SdkInterface
     *
     * @param act Activity
     * @param sdk SdkInterface
     */
    public void registerSdkInterface(Activity act, SdkInterface sdk) {
        // The registered SdkInterface is what the progress callback, save popup callbacks and
        // secure-file calls elsewhere in this class read from InterfaceManager.
        InterfaceManager.getInstance().setSdkInterface(sdk);

        // Temp path setting
        CMDefine.ProviderPath = B2BConfig.GET_UserFileProviderPath();
        // An empty configured provider path falls back to the same cache-based "/po_shared"
        // default the constructor uses.
        if (TextUtils.isEmpty(CMDefine.ProviderPath)) {
            CMDefine.ProviderPath = act.getCacheDir() + "/po_shared";
        }
    }

    /**
     * public API - REPLACE DRM FILE
     *
     * @param act AppCompatActivity
     * @param mainUri drm file Uri
     * @param mainFilePath drm file path
     * @param editUri drm edit file Uri
     * @param editFilePath drm edit file path
     * @param thumbUri drm thumb file Uri
     * @param thumbFilePath drm thumb file path
     */
    public IUpdatedDRMFileInfo replaceDRMfile(Object act, Uri mainUri, String mainFilePath, Uri editUri, String editFilePath, Uri thumbUri, String thumbFilePath){
        // mAct must be set before setUpdatedDRMFileInfo, which passes it to DocumentUriAccess when
        // a main URI is given.
        mAct = (AppCompatActivity)act;

        IUpdatedDRMFileInfo info = new IUpdatedDRMFileInfo();
        // Works out the "_updated" output path and, for a URI, creates the output document, before
        // any engine call.
        setUpdatedDRMFileInfo(info, mainUri, mainFilePath);

        // Each path that has a URI is mapped to it in the engine before the replace call, so the
        // engine can resolve all four file paths, the new output file included.
        if (mainUri != null){
            EvInterface.getInterface().ISetUriPath(mainFilePath, mainUri.toString());
        }

        if (editUri != null){
            EvInterface.getInterface().ISetUriPath(editFilePath, editUri.toString());
        }

        if (thumbUri != null){
            EvInterface.getInterface().ISetUriPath(thumbFilePath, thumbUri.toString());
        }

        if (info.updatedDRMFile != null) {
            EvInterface.getInterface().ISetUriPath(info.updatedDRMFilePath, info.updatedDRMFile.toString());
        }

        // Only the engine's result chooses the log level. The info object is returned either way,
        // so callers cannot tell success from the return value.
        boolean result = EvInterface.getInterface().IReplaceDRMfile(mainFilePath, editFilePath, thumbFilePath, info.updatedDRMFilePath);

        // The existence check uses a plain java.io.File on the output path, even when the output
        // was created through a content URI.
        String msg = "[replaceDRMfile] " + info.updatedDRMFilePath + ", exists : " + new File(info.updatedDRMFilePath).exists();

        if (result) {
            CMLog.i(LOG_CAT, msg);
        } else {
            CMLog.e(LOG_CAT, msg);
        }

        return info;
    }

    /**
     * method - remove OfficeView
     *
     * @return A value indicating success or failure
     */
    private boolean removeOfficeView() {
        // Unlike OpenFragment, this path does not call officeFragment.finish() before dropping the
        // fragment.
        CMLog.d(LOG_CAT, "[removeOfficeView] IN");
        if(officeFragment != null){
            // Requires the view's own context to be an AppCompatActivity; any other context type
            // fails the cast.
            FragmentManager fragmentManager = ((AppCompatActivity)getContext()).getSupportFragmentManager();

            if(!fragmentManager.N0().isEmpty()) {
                FragmentTransaction fragmentTransaction = fragmentManager.w();

                FragmentTransaction removeFragmentTransaction = fragmentTransaction.x(officeFragment);
                CMLog.i(LOG_CAT, "[removeOfficeView] removeFragmentTransaction is null? " + removeFragmentTransaction.w() + ", Lifecycle : " + officeFragment.getLifecycle().d());
                if (!removeFragmentTransaction.w())
                    CMLog.e(LOG_CAT, "[removeOfficeView] commitAllowingStateLoss result is : " + removeFragmentTransaction.n());
            }

            // The field is cleared whatever the transaction outcome. A later open then starts
            // without a previous fragment to finish.
            officeFragment = null;

            return true;
        }else{
            CMLog.i(LOG_CAT, "[removeOfficeView] OUT");
            return false;
        }
    }

    /**
     * Finalize OfficeView instance
     */
    @Override
    public void finalize() throws Throwable {
        // Runs when the garbage collector reclaims the view, not at a defined point in the
        // activity lifecycle.
        super.finalize();

        // Clears the static instance unconditionally, even if it holds a different OfficeView.
        mOfficeView = null;

        if(officeFragment != null){
            officeFragment.finish();

            // Uses mAct, which only the public open, new, template and DRM calls set, rather than
            // the view's context as removeOfficeView does.
            FragmentManager fragmentManager = mAct.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.w();
            fragmentTransaction.x(officeFragment).p();

            officeFragment = null;
        }
    }


    /**
     * prosess document
     */
    public void processOpen(){
        // Posted by processIntent for any mOpenType other than 1. INTCMD is written as 0 here
        // whatever mOpenType holds.
        if(mAct.getIntent() == null){
            Intent actFragIntent = new Intent();
            actFragIntent.putExtra("key_filename", mFilePath);
            actFragIntent.putExtra("key_fileURI", mFileUri);
            actFragIntent.putExtra("INTCMD", 0);
            actFragIntent.putExtra("key_home_recent_file", true);
            mAct.setIntent(actFragIntent);
        }else{
            Intent actFragIntent = mAct.getIntent();
            actFragIntent.putExtra("key_filename", mFilePath);
            actFragIntent.putExtra("key_fileURI", mFileUri);
            actFragIntent.putExtra("INTCMD", 0);
            actFragIntent.putExtra("key_home_recent_file", true);
        }

        // The editor type comes from mFilePath's extension alone. The URI in the extras does not
        // affect which fragment is chosen.
        OpenFragment(mAct, mFilePath);
    }

    /**
     * prosess new document
     */
    public void processNew(){
        // Branches on the numeric type FileUtils returns for the file name. Types 1 to 3 are
        // refused, 4 to 6 go through the template screen, and any other value opens an empty
        // document of that name directly.
        int mimeType = FileUtils.getTypeByFileName(mFilePath);
        switch (mimeType) {
            // Nothing is opened for these types; only the toast is shown and the current state is
            // left as it is.
            case 1:
            case 2:
            case 3:
                ToastManager.INSTANCE.onMessage(mAct, "Can not create this format", Toast.LENGTH_SHORT);
                break;
            // The template screen receives the numeric type and the target path. Its result comes
            // back through onActivityResult under the same request code 4156.
            case 4:
            case 5:
            case 6:
                Intent intent = new Intent(mAct, TemplateActivity.class);
                intent.putExtra("key_content_type", mimeType);
                intent.putExtra("key_current_file", mFilePath);
                intent.putExtra("zero_byte_ppt_document", mZeroBytePPT);
                // Cleared right after it is copied into the intent, so the empty-.ppt flag affects
                // only this one template launch.
                mZeroBytePPT = false;
                mAct.startActivityForResult(intent, 4156);

                break;
            // INTCMD 1 with both key_filename and key_new_file set to the same path. For example,
            // "/docs/new.xyz" is sent as both the name and the new file.
            default:
                if (mAct.getIntent() == null) {
                    Intent actFragIntent = new Intent();
                    actFragIntent.putExtra("key_filename", mFilePath);
                    actFragIntent.putExtra("key_new_file", mFilePath);
                    actFragIntent.putExtra("INTCMD", 1);
                    actFragIntent.putExtra("key_home_recent_file", true);
                    mAct.setIntent(actFragIntent);
                } else {
                    Intent actFragIntent = mAct.getIntent();
                    actFragIntent.putExtra("key_filename", mFilePath);
                    actFragIntent.putExtra("key_new_file", mFilePath);
                    actFragIntent.putExtra("INTCMD", 1);
                    actFragIntent.putExtra("key_home_recent_file", true);
                }

                OpenFragment(mAct, mFilePath);
                break;
        }
    }

    /**
     * method - ppt template callback
     *
     * @param actFragAct AppCompatActivity
     * @param data Intent
     */
    public void NewPPTTemplate(AppCompatActivity actFragAct, Intent data){
        // Handles the 4157 result. The destination name is taken from the result data and used
        // both as key_filename and key_new_file, with INTCMD 1.
        String dstFile = data.getStringExtra("key_filename");
        if(actFragAct.getIntent() == null){
            Intent actFragIntent = new Intent();
            actFragIntent.putExtra("key_filename", dstFile);
            actFragIntent.putExtra("key_new_file", dstFile);
            actFragIntent.putExtra("INTCMD", 1);
            actFragIntent.putExtra("key_home_recent_file", true);
            // A missing TEMPLATE_TYPE extra defaults to 1.
            actFragIntent.putExtra("key_ppt_template", data.getIntExtra("TEMPLATE_TYPE", 1 ));
            actFragAct.setIntent(actFragIntent);
        }else{
            Intent actFragIntent = actFragAct.getIntent();
            actFragIntent.putExtra("key_filename", dstFile);
            actFragIntent.putExtra("key_new_file", dstFile);
            actFragIntent.putExtra("INTCMD", 1);
            actFragIntent.putExtra("key_home_recent_file", true);
            actFragIntent.putExtra("key_ppt_template", data.getIntExtra("TEMPLATE_TYPE", 1 ));
            actFragAct.setIntent(actFragIntent);
        }
        // Reads key_filename from the result again rather than using dstFile. Both hold the same
        // value, since data is not changed in between.
        OpenFragment(actFragAct, data.getStringExtra("key_filename"));

    }

    /**
     * method - open fragment
     *
     * @param actFragAct AppCompatActivity
     * @param Path fragment file path
     */
    private void OpenFragment(AppCompatActivity actFragAct, String Path) {
        CMLog.d(LOG_CAT, "[OpenFragment] IN");
        // When enabled, the SDK's progress callback gets the OPEN type with true before any editor
        // exists. This requires registerSdkInterface to have supplied an interface with that
        // callback.
        if (B2BConfig.USE_ProgressCallback()) {
            InterfaceManager.getInstance().getSdkInterface().mIProgressCallback.onProgressCallback(IProgressCallback.CALLBACK_PROGRESS_TYPE.OPEN, true);
        }

        // Fetches the engine with the application context, not the activity, before a new editor
        // is created.
        EvInterface.getInterface(actFragAct.getApplicationContext());
        String path = Path;
        Intent intent = null;

        // A previous fragment is finished and dropped before the extension is examined. So even a
        // request refused below for a macro extension closes the document that was open.
        if(officeFragment != null){
            officeFragment.finish();

            FragmentManager fragmentManager = actFragAct.getSupportFragmentManager();

            if(!fragmentManager.N0().isEmpty()) {
                FragmentTransaction fragmentTransaction = fragmentManager.w();

                if (officeFragment != null) {
                    FragmentTransaction removeFragmentTransaction = fragmentTransaction.x(officeFragment);
                    CMLog.i(LOG_CAT, "[OpenFragment] removeFragmentTransaction is null? " + removeFragmentTransaction.w());
                    if (!removeFragmentTransaction.w())
                        CMLog.e(LOG_CAT, "[OpenFragment] commitAllowingStateLoss result is : " + removeFragmentTransaction.n());
                } else {
                    CMLog.e(LOG_CAT, "[OpenFragment] officeFragment is null? " + (officeFragment == null));
                }
            }

            officeFragment = null;
        }

        // Takes the text after the last dot and lowercases it. "/a/Report.DOCX" gives "docx". A
        // path with no dot gives lastIndexOf -1, so the whole path, lowercased, becomes the
        // "extension" and falls to the default case.
        String ext = path.substring(path.lastIndexOf(".") + 1).toLowerCase();

        // The three macro-enabled extensions are refused with a toast unless the build allows
        // macro documents. In that case officeFragment stays null and nothing is opened.
        if (ext.equals( "xlsm" )   && !B2BConfig.USE_MacroDocumentSupport() ){
            ToastManager.INSTANCE.onMessage(mAct, R.string.dm_file_open_err_unsupport_file, Toast.LENGTH_SHORT);
            return;
        } else if (ext.equals( "pptm" )  && !B2BConfig.USE_MacroDocumentSupport() ){
            ToastManager.INSTANCE.onMessage(mAct, R.string.dm_file_open_err_unsupport_file, Toast.LENGTH_SHORT);
            return;
        } else if (ext.equals( "docm" )   && !B2BConfig.USE_MacroDocumentSupport() ){
            ToastManager.INSTANCE.onMessage(mAct, R.string.dm_file_open_err_unsupport_file, Toast.LENGTH_SHORT);
            return;
        }

        // Each fragment case sets its theme on the host activity before the fragment is created.
        // The default case leaves the current theme in place.
        switch (ext){
            case "asc":
            case "txt":
                actFragAct.setTheme(R.style.OfficeTheme_Word);
                officeFragment = new TextEditorFragment();
                break;

            case "rtf":
                actFragAct.setTheme(R.style.OfficeTheme_Viewer);
                officeFragment = new RtfViewerFragment();
                break;

            case "doc":
            case "dot":
            case "docm":
            case "docx":
            case "dotx":
            case "odt":
                actFragAct.setTheme(R.style.OfficeTheme_Word);
                officeFragment = new WordEditorFragment();
                break;

            case "hwp":
            case "hwpx":
                actFragAct.setTheme(R.style.OfficeTheme_Word);
                officeFragment = new HwpEditorFragment();
                break;

            case "xlt":
            case "xls":
            case "xlsm":
            case "csv":
            case "xlsx":
            case "xltx":
                actFragAct.setTheme(R.style.OfficeTheme_Sheet);
                officeFragment = new SheetEditorFragment();
                break;

            case "pot":
            case "ppt":
            case "pptm":
            case "potx":
            case "pptx":
                actFragAct.setTheme(R.style.OfficeTheme_Slide);
                officeFragment = new PPTMainFragment();
                break;

            // Slideshow files get no fragment. officeFragment stays null and only the intent is
            // prepared, so the later branch starts an activity instead of a transaction.
            case "pps":
            case "ppsx":
                intent = new Intent(mAct, SlideShowActivity.class);
                intent.putExtra("key_pps_file", true);
                intent.putExtra("key_pps_file_path", path);
                break;

            case "pdf":
                actFragAct.setTheme(R.style.OfficeTheme_Pdf);
                officeFragment = new PdfEditorFragment();
                break;
            case "bmp":
            case "dib":
            case "gif":
            case "jpeg":
            case "jpg":
            case "pcx":
            case "png":
            case "tiff":
            case "tif":
            case "wbmp":
            case "wmf":
            case "emf":
                actFragAct.setTheme(R.style.OfficeTheme_Image);
                officeFragment = new ImageViewerFragment();
                break;
            // Any extension not listed, including a whole path with no dot, is handed to
            // DefaultViewFragment.
            default:
                officeFragment = new DefaultViewFragment();
                break;
        }

        // Exactly one of intent and officeFragment is set here: intent only for .pps/.ppsx,
        // officeFragment for every other extension. That makes the else branch's use of
        // officeFragment non-null.
        if(intent != null) {
            mAct.startActivityForResult(intent, 4186);
        } else {
            // Hands this view to the fragment as its transaction interface. The finish(), add()
            // and replace() methods of this class are then reachable from it, and add() and
            // replace() do nothing.
            officeFragment.setFragmentTransactionInterface( this );
            FragmentManager fragmentManager = actFragAct.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.w();

            // The fragment goes into the R.id.fragment container of the inflated office_view
            // layout under the tag "office".
            fragmentTransaction.z( R.id.fragment, officeFragment, "office" )
                    .n();
        }

        CMLog.i(LOG_CAT, "[OpenFragment] OUT");

    }

    /**
     * Finishable implement
     */
    @Override
    public void finish() {
        // Nothing is closed here; the only effect is notifying the registered listener, if any.
        CMLog.d(LOG_CAT, "[finish] IN");
        if (null != mListener)
            mListener.onOfficeFinished();
        CMLog.i(LOG_CAT, "[finish] OUT");
    }

    /**
     * Add a fragment; does nothing here
     *
     * @param frag fragment
     */
    public void add(Fragment frag) {}

    /**
     * replace a fragment; does nothing here
     *
     * @param frag fragment
     */
    public void replace(Fragment frag) {}

    /**
     * method - check whether the open document was modified
     *
     * @return modify file check
     */
    public boolean checkModifyViewer() {
        // Reports true when the editor has unsaved changes, or when the current viewer is the PDF
        // editor and the engine says the PDF is both saveable and updated.
        if (EvInterface.getInterface().IDocumentModified_Editor()) {
            return true;
        } else if (ActFragManager.getInstance().getCurrentViewer() instanceof PdfEditorFragment
                && EvInterface.getInterface().IIsPDFSaveAble()
                && EvInterface.getInterface().IPDFUpdated()) {
            return true;
        }

        // Not a pure query: when nothing is modified, all activities tracked by ActFragManager are
        // finished before false is returned. Callers such as OpenDocument depend on this to clear
        // the old document.
        ActFragManager.getInstance().finishAllActivity();
        return false;
    }

    /**
     * public API - APPback key decision
     *
     * @return A value indicating success or failure
     */
    public boolean isAppFinish(){
        // Returns onBackPressed's result: false when an open document handled the key, true
        // otherwise.
        return  onBackPressed();
    }

    /**
     * public API - main fragment get
     *
     * @return Fragment
     */
    public Fragment getMainFragment() {
        // getMainFragment and getFragment return the same field. Both are null when no fragment is
        // held, for example during a slideshow.
        return officeFragment;
    }

    /**
     * public API - get fragmet variable
     *
     * @return Fragment
     */
    public Fragment getFragment(){
        return officeFragment;
    }

    /**
     * method - show alert popup with the given message
     *
     * @param nIndex message string resource id
     */
    public void showAlertDialog(int nIndex) {
        // Uses the same five-element resource layout as showPopup, differing only in the second to
        // fourth entries. It needs mAct to be set by an earlier public call.
        MessageDialogFragment dialog = new MessageDialogFragment(R.style.PolarisAlertDialogTheme_Word);
        int[] resourceIds = {0, nIndex, R.string.cm_btn_ok, 0, 0};
        dialog.setResourceIds(resourceIds);
        dialog.show(mAct.getSupportFragmentManager(), null);
    }

    /**
     * method - close existing document popup
     *
     * @param bClose unused
     */
    public void showPopup(boolean bClose) {
        MessageDialogFragment dialog = new MessageDialogFragment(R.style.PolarisAlertDialogTheme_Word);

        // The bClose argument is never read; the dialog is the same for either value.
        int[] resourceIds = {0, R.string.str_previous_doc_delete, R.string.cm_btn_yes, R.string.cm_btn_no, 0};

        // Positive and negative choices are reported to the SDK's save popup, when one is
        // registered. Other button values are ignored.
        DialogInterface.OnClickListener clickListener = (dialog1, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // Closes everything before processIntent, mirroring what checkModifyViewer
                    // does in the no-change case. processIntent then uses the mOpenType and
                    // mFilePath stored by the request that raised the popup.
                    ActFragManager.getInstance().finishAllActivity();

                    m_isFirstOpen = false;
                    processIntent();

                    // onDone is called after processIntent has only posted the open or new step,
                    // so the document has not yet been opened at that moment.
                    if (InterfaceManager.getInstance().getSdkInterface().mISavePopup != null) {
                        InterfaceManager.getInstance().getSdkInterface().mISavePopup.onDone();
                    }

                    break;
                // The pending request is dropped: nothing is opened and the stored fields are left
                // as they were.
                case DialogInterface.BUTTON_NEGATIVE:
                    if (InterfaceManager.getInstance().getSdkInterface().mISavePopup != null) {
                        InterfaceManager.getInstance().getSdkInterface().mISavePopup.onCancel();
                    }
                    break;
            }
        };

        // Returning true consumes the back key, so the dialog's default back handling does not
        // run; onCancel is reported instead. Other keys return false and keep their default
        // handling.
        DialogInterface.OnKeyListener keyListener = (dialog1, keyCode, event) -> {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (InterfaceManager.getInstance().getSdkInterface().mISavePopup != null) {
                        InterfaceManager.getInstance().getSdkInterface().mISavePopup.onCancel();
                    }
                    return true;
            }
            return false;
        };

        dialog.setResourceIds(resourceIds);
        dialog.setClickListener(clickListener);
        dialog.setKeyListener(keyListener);
        dialog.show(mAct.getSupportFragmentManager(), null);
    }

    /**
     * method - onActivityResult
     *
     * @param actFragAct AppCompatActivity
     * @param requestCode Action flag
     * @param resultCode Callback flag
     * @param data Intent
     */
    public void onActivityResult(AppCompatActivity actFragAct, int requestCode, int resultCode, Intent data) {
        // Not an override: the host activity has to forward its results here. Unknown request
        // codes are ignored.
        switch (requestCode) {
            // Result of the template screen started by processNew. An empty or missing
            // key_template_file means a plain new document (type 1) whose destination is the
            // returned key_current_folder value. Otherwise the type is 2, with separate template
            // and destination paths.
            case 4156:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String templateFile = data.getStringExtra("key_current_folder");
                    String dstFile = data.getStringExtra("key_template_file");
                    if (dstFile == null || dstFile.length() == 0) {
                        mOpenType = 1;
                        dstFile = templateFile;
                    } else
                        mOpenType = 2;
                    NewTemplate(actFragAct, templateFile, dstFile);
                }
                break;
            // Result code and data are checked before NewPPTTemplate, which reads extras from
            // data.
            case 4157:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    NewPPTTemplate(actFragAct, data);
                }
                break;
            // Request code used when OpenFragment starts the slideshow activity. Its return is
            // reported as the office finishing, whatever the result code.
            case 4186:
                if (mListener != null)
                    mListener.onOfficeFinished();
                break;
        }
    }

    /**
     * method - handling back button
     *
     * @return A value indicating success or failure
     */
    public boolean onBackPressed() {
        // Only a DocumentFragment gets the back key. Returning false tells the caller not to
        // finish the app; any other fragment, or none, returns true.
        if(officeFragment instanceof DocumentFragment){
            ((DocumentFragment)officeFragment).onBackKeyPressed();

            return false;
        }
        return true;

    }

    /**
     * post processing of the new or opened document
     *
     */
    private void processIntent() {
        // Posting to a Handler created on the calling thread defers the open or new step until the
        // current call, such as a dialog click, has returned. That thread must have a Looper.
        if(mOpenType == 1) {
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    processNew();

                }
            });
        } else {
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    processOpen();

                }
            });
        }
    }

    /**
     * set updatedDRMFile related params
     *
     * @param info IUpdatedDRMFileInfo struct
     * @param fileUri path or content uri
     * @param filePath path
     */
    private void setUpdatedDRMFileInfo(IUpdatedDRMFileInfo info, Uri fileUri, String filePath) {
        // Builds "<name>_updated.<ext>" from the given path. If getFileName gives "a.docx" and
        // getFileExt gives "docx", the result is "a_updated.docx" in the same directory. A null
        // extension leaves info unchanged.
        String fileName = FileUtils.getFileName(filePath);
        String ext = FileUtils.getFileExt(filePath);
        String updatedFileName = FileUtils.getFileNameWithoutExt(fileName) + "_updated." + ext;

        if (ext == null) {
            return;
        }

        // The output path is always set from the file path when there is an extension.
        // updatedDRMFile is only set in the URI branch, and only when the document is created.
        info.updatedDRMFilePath = filePath.replace(fileName, updatedFileName);

        // With a URI, the output is created as a new document in the tree, using the MIME type for
        // the extension. If the tree cannot be resolved, is not a document URI, or creation fails,
        // only the path is recorded.
        if (fileUri != null) {
            DocumentUriAccess treeDocumentFile = DocumentUriAccess.fromTreeUri(mAct, fileUri);
            if (treeDocumentFile != null && DocumentsContract.isDocumentUri(mAct.getApplicationContext(), treeDocumentFile.getUri())) {
                DocumentUriAccess updatedDocumentFile = treeDocumentFile.createFile(FileUtils.getMimeTypeFromExtension(ext), updatedFileName);
                if (updatedDocumentFile != null) {
                    info.updatedDRMFile = updatedDocumentFile.getUri();
                }
            }
        } else {
            // Without a URI, an empty file is created at the output path if absent. An IOException
            // is only traced, so the method still returns normally.
            PLFile file = new PLFile(info.updatedDRMFilePath);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    CMLog.trace(e.getStackTrace());
                }
            }
        }
    }

    /**
     * new file name decide
     *
     * @param rawPath raw file path
     * @return file name
     */
    private static String decidePPTXFileName(String rawPath) {
        // Picks a non-existing "Untitled N.pptx" beside the original file. For "/docs/old.ppt", if
        // "Untitled 0.pptx" exists the loop tries "Untitled 1.pptx", and so on.
        String folderPath = null;
        PLFile file = null;
        int postfix = 0;
        // In memory-open builds the secure-file interface chooses the name instead, and the folder
        // search below is skipped.
        if (B2BConfig.USE_MemoryOpen()) {
            return InterfaceManager.getInstance().getSdkInterface().mISecureFile.getFileNameForZeroBytePPT(rawPath);
        } else {
            // A path with no slash is used whole as the folder, so "old.ppt" becomes the parent of
            // "Untitled 0.pptx".
            if (rawPath.contains("/")) {
                folderPath = rawPath.substring(0, rawPath.lastIndexOf("/"));
            } else {
                folderPath = rawPath;
            }

            file = new PLFile(folderPath, "Untitled " + postfix + ".pptx");

            while (file.exists()) {
                file = new PLFile(folderPath, "Untitled " + ++postfix + ".pptx");
            }
        }

        return file.getAbsolutePath();
    }

    /**
     * check zero byte PPT
     *
     * @param act activity
     * @param filePath ppt path
     * @param flag action menu
     * @return a value indicating success or failure
     */
    private boolean isZeroBytePPT(Object act, String filePath, int flag) {
        // Returns true whenever an empty .ppt was found, whether it was redirected to a new .pptx
        // or an error toast was shown. Callers then stop their own open path.
        PLFile file;
        boolean result = false;
        // Reset on every call, so the flag never carries over from an earlier request.
        mZeroBytePPT = false;
        // Only a lowercase ".ppt" suffix is tested. ".pptx" and ".PPT" are never treated as
        // zero-byte files.
        if (filePath.endsWith(".ppt")) {
            if (InterfaceManager.getInstance().isMemoryOpen()) {
                if (InterfaceManager.getInstance().getSdkInterface().mISecureFile.length(filePath) == 0)
                    mZeroBytePPT = true;
            } else {
                file = new PLFile(filePath);
                if (file.exists() && file.length() == 0)
                    mZeroBytePPT = true;
            }
        }

        // Only an empty .ppt reaches this block; every other path returns false and opens
        // normally.
        if (mZeroBytePPT) {
            String newFile = decidePPTXFileName(filePath);
            // A name is accepted only if it is non-empty and ends in ".pptx", which matters when
            // the secure-file interface supplies it.
            if (!TextUtils.isEmpty(newFile) && newFile.endsWith(".pptx")) {
                ToastManager.INSTANCE.onMessage((Activity) act, R.string.toast_zero_byte_ppt_message, Toast.LENGTH_LONG);
                // Starts a new-document request for the .pptx. NewDocument skips this check, and
                // processNew later passes the still-set flag to the template screen.
                NewDocument(act, newFile, flag);
                result = true;
            } else {
                // Returns true here as well, so the caller does not try to open the empty .ppt.
                ToastManager.INSTANCE.onMessage((Context) act, R.string.filemanager_file_fine_name_error, Toast.LENGTH_LONG);
                result = true;
            }
        }

        return result;
    }

    //    HWP EP
    /**
     * public API - get hwp EP value
     *
     * @return a value indicating success or failure
     */
    public boolean hasHeaderLabel() {
        // These three getters return the engine's current values directly, with no document checks
        // in this class.
        return EvInterface.getInterface().IHasWordHeaderLabel();
    }

    /**
     * public API - get hwp EP value
     *
     * @return a value indicating success or failure
     */
    public boolean hasFooterLabel() {
        return EvInterface.getInterface().IHasWordFooterLabel();
    }

    /**
     * public API - get hwp EP value
     *
     * @return a value indicating success or failure
     */
    public boolean isHeaderFooterEditable() {
        return EvInterface.getInterface().IIsWordHeaderFooterEditable();
    }

    /**
     * public API - set hwp EP value
     *
     * @param strText Header content
     * @param fFontSize Header font size
     * @param nFontColor Header font color
     * @param nAlignmentType Header alignment type
     * @param strFontName Header font facename
     */
    public void setHeaderLabel(String strText, int fFontSize, int nFontColor, int nAlignmentType, String strFontName) {
        // A null text makes the call do nothing. Other fields are copied as given into the label
        // object obtained from the engine.
        if (strText == null)
            return;
        EV.WORD_HDR_FTR_LABEL WordHdrFtrLabel = EvInterface.getInterface().EV().getWordHeaderFooterLabel();
        WordHdrFtrLabel.strContent = strText;
        WordHdrFtrLabel.fFontSize = fFontSize;
        WordHdrFtrLabel.nFontColor = nFontColor;
        WordHdrFtrLabel.nAlignmentType = nAlignmentType;
        WordHdrFtrLabel.strFontName = strFontName;
        // The header setter passes the label as the first argument with null as the second; the
        // footer setter reverses the order.
        EvInterface.getInterface().ISetWordHeaderFooterLabel(WordHdrFtrLabel, null);
    }

    /**
     * public API - set hwp EP value
     *
     * @param strText Footer content
     * @param fFontSize Footer font size
     * @param nFontColor Footer font color
     * @param nAlignmentType Footer alignment type
     * @param strFontName Footer font facename
     */
    public void setFooterLabel(String strText, int fFontSize, int nFontColor, int nAlignmentType, String strFontName) {
        if (strText == null)
            return;
        EV.WORD_HDR_FTR_LABEL WordHdrFtrLabel = EvInterface.getInterface().EV().getWordHeaderFooterLabel();
        WordHdrFtrLabel.strContent = strText;
        WordHdrFtrLabel.fFontSize = fFontSize;
        WordHdrFtrLabel.nFontColor = nFontColor;
        WordHdrFtrLabel.nAlignmentType = nAlignmentType;
        WordHdrFtrLabel.strFontName = strFontName;
        // Footer counterpart of setHeaderLabel: the same label object is filled, then passed in
        // the second argument position.
        EvInterface.getInterface().ISetWordHeaderFooterLabel(null, WordHdrFtrLabel);
    }

    /**
     * public API - set hwp EP value
     *
     * @param bEditable Header, Footer Editable
     */
    public void setHeaderFooterEditable(boolean bEditable) {
        EvInterface.getInterface().ISetWordHeaderFooterEditable(bEditable);
    }

    /**
     * public API - set hwp EP value
     *
     */
    public void deleteHeaderLabel() {
        EV.WORD_HDR_FTR_LABEL WordHdrFtrLabel = EvInterface.getInterface().EV().getWordHeaderFooterLabel();
        // Only the delete flag is set on the object fetched from the engine. Content and font
        // fields keep whatever that object held.
        WordHdrFtrLabel.bIsDelete = true;
        EvInterface.getInterface().ISetWordHeaderFooterLabel(WordHdrFtrLabel, null);
    }

    /**
     * public API - set hwp EP value
     *
     */
    public void deleteFooterLabel() {
        EV.WORD_HDR_FTR_LABEL WordHdrFtrLabel = EvInterface.getInterface().EV().getWordHeaderFooterLabel();
        WordHdrFtrLabel.bIsDelete = true;
        EvInterface.getInterface().ISetWordHeaderFooterLabel(null, WordHdrFtrLabel);
    }

    /**
     * public API - set hwp EP, Text API value
     *
     */
    public void setWatermarkLabel(String strText, float fFontSize, int nFontColor, String strFontName, boolean bLayoutDiagonal) {
        // The engine's current watermark is fetched and changed in place, so fields not assigned
        // here keep their current values.
        EV.WATERMARK watermark = EvInterface.getInterface().IGetWatermark();
        watermark.strText = strText;
        // The cast drops the fraction, so 12.7f becomes size 12.
        watermark.nTextSize = (int)fFontSize;
        watermark.nColor.nColor = nFontColor;
        watermark.strFont = strFontName;
        // Semitransparency and the selector value are fixed on every call, whatever the caller
        // passes.
        watermark.bSemitransparent   = true;
        watermark.bLayoutDiagonal = bLayoutDiagonal;
        watermark.nSelector = 2;
        EvInterface.getInterface().ISetWatermark(watermark);
    }

    /**
     * public API - set hwp EP, docx Wmk value
     *
     */
    public void deleteWatermarkLabel() {
        EV.WATERMARK watermark = EvInterface.getInterface().IGetWatermark();
        // Only the text is nulled. All other watermark fields go back to the engine unchanged.
        watermark.strText = null;
        EvInterface.getInterface().ISetWatermark(watermark);
    }

    /**
     * public API - set hwp EP, delete existing header
     *
     */
    public void deleteExistHeader() {
        // deleteExistHeader and deleteExistFooter differ only in the second argument, 1 here and 2
        // for the footer.
        EvInterface.getInterface().ISetHeaderFooterEdit(0, 1, 1);
    }

    /**
     * public API - set hwp EP, delete existing footer
     *
     */
    public void deleteExistFooter() {
        EvInterface.getInterface().ISetHeaderFooterEdit(0, 2, 1);
    }

    /**
     * public API - Clipboard callback
     *
     */
    public void setClipboardData(String data) {
        // Stored in the static field first, so the value is kept even when no document viewer is
        // open.
        m_ClipBoardData = data;
        CMLog.d(LOG_CAT, "setClipboardData a_data = " + m_ClipBoardData);
        CMLog.d(LOG_CAT, "getCurrentViewer = " + ActFragManager.getInstance().getCurrentViewer());
        // Forwarded only when the current viewer is a DocumentFragment. A null data value is
        // stored but not forwarded.
        if (ActFragManager.getInstance().getCurrentViewer() instanceof DocumentFragment && m_ClipBoardData != null)
            ((DocumentFragment) ActFragManager.getInstance().getCurrentViewer()).setClipBoardData(m_ClipBoardData);
    }

    /**
     * Passing null removes the listener; finish() and the 4186 result both check for null before
     * calling it.
     */
    public void setOnFinishOfficeListener(OnOfficeFinishedListener listener) { mListener = listener; }

    public OnOfficeFinishedListener getOnFinishOfficeListener() { return mListener; }


}
