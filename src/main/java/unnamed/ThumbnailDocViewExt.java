/*
 * Extends the document view with auto-recovery timing, first-page thumbnail capture, save
 * follow-up and clipboard feedback. The recovery timer lives on recoveryHelper.baseHandler: the
 * constructor and onTotalLoadComplete start it, handleActivityMsg resets, pauses or resumes it,
 * and release removes it. Thumbnails flow from handleDocEvent through onGetPageThumnail into
 * requestThumbnail, which sets thumbnailDir and schedules generateThumbnail.
 * onDrawGetPageThumbnail then reads the image from that directory, stores it with summary data,
 * and signals saveEventHandler when the view is saving to finish. An auto-save test chains load,
 * save and export through autoSaveTester with one-second delays.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import com.privenex.PolarisApplication;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.thumbnail.ThumbnailRoomManager;
import com.privenex.common.toast.ToastManager;
import com.privenex.office.EngineAction;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.util.CMLog;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.io.IOException;

public class ThumbnailDocViewExt extends DocumentFunction implements EvListener.EngineViewExtListener
{
    public final RecoveryHelper recoveryHelper;
    public final AutoSaveLogger autoSaveTester;
    /**
     * Set by requestThumbnail before the delayed draw, and read by both generateThumbnail and
     * onDrawGetPageThumbnail; it stays null until a request runs with the thumbnail DB on.
     */
    public String thumbnailDir;

    public ThumbnailDocViewExt(EvBaseViewerFragment fragment)
    {
        super( fragment );

        recoveryHelper = new RecoveryHelper( fragment );
        autoSaveTester = new AutoSaveLogger( fragment );

        // The timer starts here only for a document opened from a recovery file, outside library
        // mode and with auto recovery enabled.
        if(docInfo instanceof DocumentOpenState
                && ((DocumentOpenState)docInfo).recoveryFile
                && !B2BConfig.isLibraryMode
                && B2BConfig.USE_AutoRecovery(recoveryHelper.activity))
        {
            // The interval preference is in minutes with a default of "2". An empty string falls
            // back to "2" and an unparsable one leaves nTime at 2, so "5" gives 5 * 60 * 1000 =
            // 300000 ms and "abc" gives 120000 ms.
            String strTime = RuntimeConfig.getInstance().getStringPreference( recoveryHelper.activity, "key_setting_recovery_interval", "2" );
            if( TextUtils.isEmpty( strTime ) )
            {
                strTime = "2";
            }

            int nTime = 2;
            try
            {
                nTime = Integer.parseInt( strTime );
            }
            catch( Exception e )
            {
                CMLog.trace( e.getStackTrace() );
            }
            recoveryHelper.recoveryIntervalMillis = nTime * 60 * 1000;
            // The first recovery run waits the full interval just computed; handleActivityMsg and
            // release act on this same runnable.
            recoveryHelper.baseHandler.postDelayed( recoveryHelper.recoveryListener, recoveryHelper.recoveryIntervalMillis );
        }

        if( !B2BConfig.isLibraryMode )
        {
            // Outside library mode docInfo must be a DocumentOpenState, since the cast is
            // unconditional; its open type and the native handle are registered with the
            // application.
            int nDocOpenType = ((DocumentOpenState)docInfo).getOpenType();
            PolarisApplication app = (PolarisApplication) this.fragment.getApplication();
            app.setOpeninfoItem( this.fragment, EvInterface.getInterface().getNativeInterfaceHandle(), nDocOpenType );
        }
    }

    @Override
    public void release()
    {
        // Both pending recovery callbacks are removed before super.release, so neither fires on a
        // released view; the second handler may be null and is checked first.
        recoveryHelper.baseHandler.removeCallbacks( recoveryHelper.recoveryListener );
        Handler handler = recoveryHelper.handler;
        if( handler != null )
        {
            handler.removeCallbacks( recoveryHelper.recoveryCallback );
        }
        super.release();
    }

    @Override
    public final void initNativeHandle()
    {
        // A nonzero handle is reused, so repeated calls create the native interface only once.
        if( EvInterface.getInterface().getNativeInterfaceHandle() == 0 )
        {
            long handle = EvInterface.getInterface().IInitInterfaceHandleAddress();
            EvInterface.getInterface().setNativeInterfaceHandle( handle );
        }
    }

    @Override
    public void initHelpers()
    {
        clipboardHelper = new ClipboardHelper( context, docInfo );
        saveEventHandler = new SaveEventHandler( fragment );
    }

    public final void requestThumbnail(final boolean isExport)
    {
        // Without the thumbnail DB no image is made. The only follow-up is to signal the save
        // handler, when the view is saving to finish and saving is not limited to the back key.
        if( !B2BConfig.USE_ThumbnailDB() )
        {
            if(fragment.isSaveAndFinish() && !B2BConfig.USE_OnlySaveInBackKey())
                this.saveEventHandler.onReady();
        }
        else
        {
            // The directory is derived from the native handle and stored before the delayed task
            // runs. The new Handler posts to the calling thread's looper, so generateThumbnail
            // runs 100 ms later on that thread.
            thumbnailDir = FileUtils.makeThumbnailDir(EvInterface.getInterface().getNativeInterfaceHandle());
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                generateThumbnail(isExport);
            }, 100);
        }
    }
    public final void generateThumbnail(final boolean isExport) {
        // A document closed during the 100 ms delay gets no thumbnail.
        if (fragment.isDocClosed())
            return;

        // The same size, 212 dp converted to pixels, is used for both width and height.
        int thumSize = Utils.dipToPixel( context, 212 );
        // 5: PDF document
        if(docInfo.getDocType() == 5) {
            int thumbnailDrawOption = 0;
            // Exports include annotations through FLAG_DRAW_ANNOTATION; ordinary thumbnails pass
            // 0.
            thumbnailDrawOption = isExport ? FLAG_DRAW_ANNOTATION : 0;
            EvInterface.getInterface().IGetPageThumbnailPDF(1, 1, thumSize, thumSize, thumbnailDir, thumbnailDrawOption);
        } else {
            EvInterface.getInterface().IGetPageThumbnail(1, 1, thumSize, thumSize, thumbnailDir);
        }
    }

    @Override
    public void onExtEvent( int nSubEvent, Object... param )
    {
        switch( nSubEvent )
        {
            // Each share event builds a fresh DocumentExporter; any other sub-event goes to the
            // parent.
            case 5:
                documentExporter = new DocumentExporter( fragment );
                documentExporter.share();
                break;
            default:
                super.onExtEvent( nSubEvent, param );
                break;
        }
    }

    @Override
    public void handleActivityMsg( PhBaseDefine.ActivityMsg ACTIVITY_MSG, Object... param )
    {
        switch (ACTIVITY_MSG)
        {
            case ON_RECOVERY_RESET_TIMER:
                if( B2BConfig.isLibraryMode || !B2BConfig.USE_AutoRecovery( recoveryHelper.activity ) )
                    break;
                // Removing before posting keeps a single pending recovery run and restarts the
                // full interval; like the resume case, it does nothing in library mode or without
                // auto recovery.
                recoveryHelper.baseHandler.removeCallbacks( recoveryHelper.recoveryListener );
                recoveryHelper.baseHandler.postDelayed( recoveryHelper.recoveryListener, recoveryHelper.recoveryIntervalMillis );
                break;

            case ON_RECOVERY_PAUSE_TIMER:
                // Pausing only removes the pending run and skips the mode checks; removing when
                // nothing is posted has no effect.
                recoveryHelper.baseHandler.removeCallbacks( recoveryHelper.recoveryListener );
                break;

            case ON_RECOVERY_RESUME_TIMER:
                if( B2BConfig.isLibraryMode || !B2BConfig.USE_AutoRecovery( recoveryHelper.activity ) )
                    break;
                // Resuming posts without removing first, so it relies on a preceding pause to
                // avoid a second pending run.
                recoveryHelper.baseHandler.postDelayed( recoveryHelper.recoveryListener, recoveryHelper.recoveryIntervalMillis );
                break;

            default:
                super.handleActivityMsg( ACTIVITY_MSG, param );
                break;
        }
    }

    @Override
    public void handleDocEvent( EngineAction ENGINE_ACTION, Object... param )
    {
        // Cases go by the action's ordinal, so reordering the EngineAction constants changes which
        // branch runs.
        switch (ENGINE_ACTION.ordinal())
        {
            case 4:
                if(B2BConfig.USE_ThumbnailDB()) {
                    onGetPageThumnail();
                }
                break;

            case 5:
                // This path requests an export thumbnail with annotations and leaves the thumbnail
                // DB check to requestThumbnail.
                requestThumbnail(true);
                break;

            case 6:
                ((DocViewInfoBase)docInfo).getClass();
                break;

            default:
                super.handleDocEvent( ENGINE_ACTION, param );
                break;
        }
    }

    private void onGetPageThumnail() {
        // A thumbnail is requested only when the thumbnail store reports the file as modified and
        // the document has no password, and then only for open types -1 and 0. Other open types
        // return silently, while failing the first test logs an error.
        if( ThumbnailRoomManager.getInstance().isModified( context.getApplicationContext(), docInfo.getOpenPath() ) && !docInfo.isPassword() )
        {
            int nOpenType = docInfo.getOpenType();
            if( nOpenType == -1 || nOpenType == 0 )
            {
                requestThumbnail(false);
            }
        }
        else
        {
            CMLog.e( "PhDocViewExtFunction", "[getPageThumbnail] can not create thumbnail." );
        }
    }

    @Override
    public final void onDrawGetPageThumbnail( int nPageIndex )
    {
        String strSourceFilePath = ((DocViewInfoBase)docInfo).openPath;
        // The check is a plain prefix test. Any path beginning with the cache directory plus
        // "/template" is swapped, written back to openPath, and used as the database key below.
        if( strSourceFilePath.startsWith( context.getApplicationContext().getCacheDir().getPath() + "/template" ) )
        {
            strSourceFilePath = docInfo.getOpenPath(); // store the real open path instead of the template cache path
            ((DocViewInfoBase)docInfo).openPath = strSourceFilePath;
        }

        // The engine's output is read from thumbnailDir/thumb_img001.png; the summary fields stay
        // empty or zero unless that file exists.
        PLFile fileThumb = new PLFile( thumbnailDir, "thumb_img001.png" );
        String strTitle = "";
        String strAuthor = "";
        String strLastAuthor = "";
        int nPage = 0;
        int nWords = 0;
        if( fileThumb.exists() )
        {
            // Decoding happens before any library-mode deletion, so the bitmap is already in
            // memory when the directory is removed.
            Bitmap bitmap = BitmapFactory.decodeFile( fileThumb.getPath() );
            // When this B2B flag is set, the decoded bitmap is replaced by one rebuilt from the
            // file's raw bytes through ThumbnailRoomManager. If reading fails, data stays null and
            // the decoded bitmap is kept.
            if( B2BConfig.USE_BlackBerryApp() )
            {
                byte[] data = null;
                PLFileInputStream fis = null;

                try
                {
                    fis = new PLFileInputStream( fileThumb );

                    int count = fis.available();
                    byte[] buffer = new byte[count];

                    fis.read(buffer);
                    data = buffer;

                }
                catch (IOException e)
                {
                    CMLog.trace( e.getStackTrace() );
                }
                finally
                {
                    if( fis != null )
                    {
                        try
                        {
                            fis.close();
                        }
                        catch (IOException e)
                        {
                            CMLog.trace( e.getStackTrace() );
                        }
                    }
                }

                if( data != null )
                {
                    bitmap = ThumbnailRoomManager.getInstance().convertByteArrayToBitmap( context.getApplicationContext(), data );
                }
            }

            if( B2BConfig.isLibraryMode )
            {
                FileUtils.deleteDirectory( thumbnailDir, true );
            }

            int nDocType = docInfo.getDocType();
            // Type 5 documents (PDF, per the check in generateThumbnail) read only title and
            // author, with null turned into an empty string, so last author, page count and word
            // count stay empty or 0. Other types take all five fields from the engine summary.
            if( nDocType != 5 )
            {
                EV.SUMMARY_DATA tSumry = EvInterface.getInterface().IGetSummaryData();
                strTitle = tSumry.szTitle;
                strAuthor = tSumry.szAuthor;
                strLastAuthor = tSumry.szModifiedBy;
                nPage = tSumry.nPage;
                nWords = tSumry.nWords;
            }
            else
            {
                strTitle = EvInterface.getInterface().IGetPDFTitle();
                strAuthor = EvInterface.getInterface().IGetPDFAuthor();

                if( strTitle == null )
                {
                    strTitle = "";
                }
                if( strAuthor == null )
                {
                    strAuthor = "";
                }
            }

            // Documents protected by an open password are never written to the database, though
            // their summary was still read.
            if( !docInfo.isOpenPasswordDoc() )
            {
                ThumbnailRoomManager.getInstance().insertFileInfoToDB( context.getApplicationContext(), strSourceFilePath, bitmap, strTitle, strAuthor, strLastAuthor, nPage, fileThumb.lastModified(), nWords );
            }
        }
        else
        {
            CMLog.e( "PhDocViewExtFunction", "[onDrawGetPageThumbnail] " + fileThumb.getAbsolutePath() + " does not exist." );
        }

        if( docInfo.getDocType() == 2 )
        {
            ((DocViewInfoBase)docInfo).getClass();
        }

        // The save follow-up runs whether or not the thumbnail file existed, so a missing image
        // does not block saving to finish.
        if( fragment.isSaveAndFinish() && !B2BConfig.USE_OnlySaveInBackKey() )
            saveEventHandler.onReady();
    }

    /**
     * Draw-option bit added for export thumbnails in generateThumbnail.
     */
    private static final int FLAG_DRAW_ANNOTATION = 0x20;

    @Override
    public final void onTotalLoadComplete()
    {
        super.onTotalLoadComplete();

        // The preference keyed by the recovery file path holds the path last saved in temp mode
        // (see onSaveDoc). If it equals the current open path, the engine is told the document is
        // modified.
        String recoveryPath = RuntimeConfig.getInstance().getStringPreference( context, docInfo.getRecoveryFilePath(), null );
        if( recoveryPath != null && recoveryPath.contentEquals( docInfo.getOpenPath() ) )
        {
            EvInterface.getInterface().ISetForceDocumentModified( true );
        }

        // In auto-save test mode the document is marked modified and saveTask runs after 1000 ms;
        // onSaveDoc then queues exportTask, and the recovery timer is not started here.
        if( docInfo.isAutoSaveTest() )
        {
            if( !B2BConfig.isLibraryMode )
            {
                EvInterface.getInterface().ISetForceDocumentModified( true );
                autoSaveTester.handler.postDelayed( autoSaveTester.saveTask, 1000 );
            }
        }
        else
        {
            if( !B2BConfig.isLibraryMode && B2BConfig.USE_AutoRecovery( recoveryHelper.activity ) )
            {
                // Uses the same minute parsing as the constructor: empty or unparsable values give
                // 2 minutes, or 120000 ms.
                String strTime = RuntimeConfig.getInstance().getStringPreference( recoveryHelper.activity, "key_setting_recovery_interval", "2" );
                if( TextUtils.isEmpty( strTime ) )
                {
                    strTime = "2";
                }

                int nTime = 2;
                try
                {
                    nTime = Integer.parseInt( strTime );
                }
                catch( Exception e )
                {
                    CMLog.trace( e.getStackTrace() );
                }
                recoveryHelper.recoveryIntervalMillis = nTime * 60 * 1000;
                recoveryHelper.baseHandler.postDelayed( recoveryHelper.recoveryListener, recoveryHelper.recoveryIntervalMillis );
            }
        }
    }

    @Override
    public final void onSaveDoc( int nStatus, String strPath )
    {
        super.onSaveDoc( nStatus, strPath );

        // A temp save records two preferences, recovery path to open path and open path to open
        // type, then leaves temp mode, so the next save skips this unless temp mode is set again.
        if( recoveryHelper.docInfo.isTempSaveMode() )
        {
            RuntimeConfig.getInstance().setStringPreference( recoveryHelper.activity, recoveryHelper.docInfo.getRecoveryFilePath(), recoveryHelper.docInfo.getOpenPath() );
            RuntimeConfig.getInstance().setIntPreference( recoveryHelper.activity, recoveryHelper.docInfo.getOpenPath(), recoveryHelper.docInfo.getOpenType() );
            recoveryHelper.docInfo.setTempSaveMode( false );
        }
        // The auto-save progress indicator is stopped after every save, whatever nStatus is.
        recoveryHelper.fragment.onStopProgress( AutoSaveType.AUTO_SAVE );

        if( docInfo.isAutoSaveTest() )
            autoSaveTester.handler.postDelayed( autoSaveTester.exportTask, 1000 );
    }

    @Override
    public void onEditCopyCut( int nType, int nClipType, int nParam, String strContent, String strText, int nAction, int nExtra )
    {
        // Cut and copy show a toast only when Utils.isAboveT() is false, then go on to
        // clipboardHelper.onCopyCut; paste shows its toast and returns, so it never reaches
        // onCopyCut.
        switch (nAction)
        {
            case 0: // cut
                if( !Utils.isAboveT() )
                    ToastManager.INSTANCE.onMessage(context, R.string.toast_cut_completed);
                break;
            case 1: // copy
                if( !Utils.isAboveT() )
                    ToastManager.INSTANCE.onMessage(context, R.string.toast_copy_completed);
                break;
            case 2: // paste
                ToastManager.INSTANCE.onMessage(context, R.string.paste_has_done);
                ClipboardHelper helper = this.clipboardHelper;
                // For the one configured company checked here, the clipboard status is reported. A
                // clip type other than 2 with non-text helper data reports the helper's clipboard
                // text under that type; otherwise it reports type 2 with strText.
                if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.FASOO )
                {
                    if( nClipType != 2 && !helper.isTextData )
                    {
                        B2BConfig.USE_NotifyClipboardStatus( false, nClipType, false, helper.getClipboardText() );
                        return;
                    }
                    B2BConfig.USE_NotifyClipboardStatus( false, 2, false, strText );
                }
                return;
            default:
                break;
        }
        clipboardHelper.onCopyCut( nType, nClipType, nParam, strContent, strText, nExtra );
    }
}
