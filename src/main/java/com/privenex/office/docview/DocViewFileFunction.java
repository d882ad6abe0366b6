/*
 * Connects one document view to the engine for opening, saving and the engine's document
 * callbacks, and forwards results to a listener. The constructor registers this object as the
 * view's surface listener, so onSurfaceReady drives startup: the engine is initialized, display
 * properties are applied, and the document is opened. Engine callbacks are passed on as
 * onDocViewOpenEvent messages only after setDocViewDrawInterface has supplied a listener; before
 * that they are dropped. The save methods and onSaveDoc share state through the view's document
 * info: a save sets the saving flag (and, for save-as, the target path), and onSaveDoc clears it
 * once the engine reports the result.
 */
package com.privenex.office.docview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.privenex.util.CMLog;
import com.privenex.common.UserName;
import com.privenex.engine.api.BaseAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.view.PhViewListener;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

public class DocViewFileFunction implements PhViewListener.onSurfaceListener, EvListener.EngineViewListener,
        DocViewBaseInterface.DocumentFileFunction {

    private EvBaseView mOfficeView = null;
    private Context mContext = null;
    private EvInterface mInterface = null;
    /**
     * Created lazily by CreateEditFunction and reused afterwards; stays null until then, so
     * copy/cut results are dropped.
     */
    private EditFunction mEditFunction = null;
    /**
     * Every forwarding callback checks this for null, so events that arrive before
     * setDocViewDrawInterface are lost rather than queued.
     */
    private DocViewBaseInterface mDocViewListener = null;

    public DocViewFileFunction(Context context, EvBaseView view, EvInterface engineInterface) {
        mContext = context;
        mOfficeView = view;
        mInterface = engineInterface;

        initListener();
    }

    private void initListener() {
        mOfficeView.setSurfaceListener(this);
    }

    /**
     * Only the first call builds the EditFunction on the shared engine interface; later calls keep
     * that instance and swap its callback, so at most one callback receives copy/cut results.
     */
    public EditFunction CreateEditFunction(Context context, DocViewBaseInterface.onEditCallback listener) {
        if (mEditFunction == null)
            mEditFunction = new EditFunction(mInterface, listener);
        else
            mEditFunction.setEditFunctionListener(listener);

        return mEditFunction;
    }

    public EditFunction getEditFunction() {
        return mEditFunction;
    }

    @Override
    public void onCloseDoc() {
        if (mDocViewListener != null) {
            mDocViewListener.onDocViewOpenEvent(PhBaseDefine.ActivityMsg.ON_CLOSE_DOC, 0, 0, 0, 0);
        }
    }

    @Override
    public void onEditCopyCut(int nMode, int nBlockStartPage, int nBlockEndPage, String sCopyText, String sClipPath, int nMsg) {
        // Results go through the EditFunction's callback, so nothing is delivered unless
        // CreateEditFunction has run.
        if (mEditFunction != null) {
            mEditFunction.onEditCopyCut(nMode, nBlockStartPage, nBlockEndPage, sCopyText, sClipPath, nMsg);
        }
    }

    @Override
    public void GiveWarning(int warningType) {

    }

    @Override
    @Deprecated
    public void onLoadComplete(int sheetCount) { // Doc open
        // Switches the engine to view mode 1 at the current bitmap size, with both start values
        // and the last argument set to 1, before the listener hears of the load; sheetCount is
        // passed on as the first event parameter.
        int docType = mOfficeView.getDocInfo().getDocType();
        int width = mOfficeView.getBitmapWidth();
        int height = mOfficeView.getBitmapHeight();
        int mode = 1;
        int start_horz = 1;
        int start_vert = 1;

        EvInterface.getInterface().IChangeViewMode(mode, width, height, start_horz, start_vert, 1);

        if (mDocViewListener != null) {
            mDocViewListener.onDocViewOpenEvent(PhBaseDefine.ActivityMsg.ON_LOAD_COMPLETE, sheetCount, 0, 0, 0);
        }
    }

    @Override
    @Deprecated
    public void onLoadFail(int sheetCount) {
        if (mDocViewListener != null) {
            mDocViewListener.onDocViewOpenEvent(PhBaseDefine.ActivityMsg.ON_LOAD_FAIL, 0, 0, 0, 0);
        }
    }

    @Override
    @Deprecated
    public void onOpenComplete() {
        if (mDocViewListener != null) {
            mDocViewListener.onDocViewOpenEvent(PhBaseDefine.ActivityMsg.ON_OPEN_COMPLETE, 0, 0, 0, 0);
        }
    }

    @Override
    public void onObjectPoints(final EV.EDITOR_OBJECT_POINTARRAY pointArray) {
        // Hands the engine's object handle points to the gesture processor's object processor.
        mOfficeView.getGestureProc().getObjectProc().setObjectInfo(pointArray);
    }

    @Override
    public void onPageMove(int nPage, int nX, int nY) {
    }

    @Override
    public void onSaveDoc(int lResult) {
        // The listener gets the raw result first; the saving flag is cleared only afterwards.
        if (mDocViewListener != null) mDocViewListener.onResultSave(lResult);

        mOfficeView.getDocInfo().setSaving(false);

        // After a save-as completes, the new file becomes the open document: later plain saves
        // write to it, its extension type is recomputed from the new path, and the pending save-as
        // state is reset.
        if (mOfficeView.getDocInfo().isSaveAs()) {
            mOfficeView.getDocInfo().setOpenPath(mOfficeView.getDocInfo().getSaveAsPath());
            mOfficeView.getDocInfo().setDocExtType(BaseAPI.getInstance().getDocExtensionType(mOfficeView.getDocInfo().getSaveAsPath()));
            mOfficeView.getDocInfo().setSaveAsPath(null);
            mOfficeView.getDocInfo().setSaveAs(false);
        }
    }

    @Override
    public void onSearchMode(int mode, int wParam, int lParam, int nType) {
    }

    @Override
    public void onSurfaceReady(int width, int height) {
        // Engine initialization and onEngineInitialized run before any property is read or set,
        // and openDocument runs last, so the document opens with these properties already applied.
        mInterface.IInitialize(width, height, 200);
        mOfficeView.onEngineInitialized();

        Resources res = mContext.getResources();

        EV.PROPERTIES propties = mInterface.IGetProperties();
        propties.byPageEdgeWidth = 0;
        propties.dwBgColor = res.getColor(R.color.doc_bg_color);
        propties.dwEdgeColor = res.getColor(R.color.doc_edge_color);
        propties.dwOutlineColor = res.getColor(R.color.doc_outline_color);
        // document extension type 15 gets fewer thumbnail pages
        if (mOfficeView.getDocInfo().getDocExtType() == 15) {
            // For example, extension type 15 gives 20 thumbnail pages; every other type gives 100.
            propties.nMakeThumbnailPages = 20;
        } else {
            propties.nMakeThumbnailPages = 100;
        }
        mInterface.ISetProperties(propties);

        openDocument(width, height);
    }

    @Override
    public void onTerminate() {
        CMLog.e("DocViewFileFunction","onTerminate");
        if (mDocViewListener != null) {
            mDocViewListener.onDocViewOpenEvent(PhBaseDefine.ActivityMsg.ON_TERMINATE, 0, 0, 0, 0);
        }
    }

    @Override
    @Deprecated
    public void onTotalLoadComplete() {
        if (mDocViewListener != null) {
            mDocViewListener.onDocViewOpenEvent(PhBaseDefine.ActivityMsg.ON_TOTOAL_LOAD_COMPLETE, 0, 0, 0, 0);
        }
    }

    @Override
    public void onCoreNotify(int evResult) {
    }

    @TargetApi(29)
    public void openDocument(int width, int height) {
        boolean isLandscape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Landscape orientation selects open animation type 1; every other orientation selects 0.
        int openAnimationType = isLandscape ? 1 : 0;

        Resources resources = mContext.getResources();
        int nLocale = Utils.getCurrentLocaleType(resources);

        // The timestamp is taken immediately before the open request, for the view's frame-rate
        // tracker.
        mOfficeView.getFPS().setOpenTime(System.currentTimeMillis());

        // When Utils.isAboveQWithNonStorageLegacy holds and the document has a content URI, the
        // engine is given the path-to-URI pair before IOpen, so it can resolve the path through
        // the URI.
        if (Utils.isAboveQWithNonStorageLegacy() && mOfficeView.getDocInfo().getURI() != null) {
            mInterface.ISetUriPath(mOfficeView.getDocInfo().getOpenPath(), mOfficeView.getDocInfo().getURI().toString());
        }

        mInterface.IOpen(mOfficeView.getDocInfo().getOpenPath(),
                         width,
                         height,
                         0,
                         nLocale,
                         openAnimationType,
                         mOfficeView.getDocInfo().getEngineTempPath(),
                         mOfficeView.getDocInfo().getBookmarkPath());
    }

    @Override
    public void save() {
        saveDocument();
    }

    @Override
    public void saveAs(String toPath) {
        saveAsDocument(toPath);
    }

    /**
     * Until this is called, every open, close and save notification is discarded.
     */
    public void setDocViewDrawInterface(final DocViewBaseInterface listener) {
        mDocViewListener = listener;
    }

    public void saveAsDocument(String toPath) {
        // The author name goes in the third argument of summary entry 2 and in the fourth argument
        // of entry 4; plain save sets only entry 4.
        mInterface.ISetSummaryData(2, null, UserName.getDocAuthor(mContext), null);
        mInterface.ISetSummaryData(4, null, null, UserName.getDocAuthor(mContext));
        // These three fields are read back by onSaveDoc, which uses the save-as path to replace
        // the open path.
        mOfficeView.getDocInfo().setSaving(true);
        mOfficeView.getDocInfo().setSaveAs(true);
        mOfficeView.getDocInfo().setSaveAsPath(toPath);
        mInterface.ISaveDocument(toPath, 2);
        // The opened-file list is switched to the new path, keeping the same engine temp path,
        // without waiting for onSaveDoc; the open path is still the old one at this point.
        mInterface.DeleteOpenedFileList(mOfficeView.getDocInfo().getOpenPath());
        mInterface.AddOpendFileList(toPath, mOfficeView.getDocInfo().getEngineTempPath());
    }

    public void saveDocument() {
        mInterface.ISetSummaryData(4, null, null, UserName.getDocAuthor(mContext));

        String path = mOfficeView.getDocInfo().getOpenPath();
        mOfficeView.getDocInfo().setSaving(true);
        // A binary document type saves with format 0, any other with 2; for example, isBinDocType
        // true gives 0. Save-as always uses 2.
        int nBinDocType = !mOfficeView.getDocInfo().isBinDocType() ? 2 : 0;
        mInterface.ISaveDocument(path, nBinDocType);
    }
}
