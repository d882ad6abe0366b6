/*
 * Abstract document-screen fragment that ties an open document's surface view, ribbon bar and
 * ribbon panel to the document engine and to platform services. Input events are turned into
 * engine or UI calls: the home button acts according to the action bar menu mode, and mouse-wheel
 * zoom steps through fixed preset ratios clamped to the engine's minimum and maximum. Image import
 * and camera capture are started with request codes 1 to 4, and capture target paths are kept in
 * fields. A granted screen-capture result drives a MediaProjection into an ImageReader and saves
 * one frame as a PNG. The document info, document function helper, ribbon disable collections and
 * read-mode flags are shared across these methods.
 */
package com.privenex.document.baseframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.material.navigation.NavigationView;
import com.privenex.common.toast.ToastManager;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.BranoVexOpenInfoInterface;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.OnSurfaceChangedListener;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.CommandListener;
import com.privenex.polariswidget.ribbon.RibbonBar;
import com.privenex.polariswidget.ribbon.RibbonDropDownListener;
import com.privenex.polariswidget.ribbon.RibbonListener;
import com.privenex.polariswidget.ribbon.RibbonPanel;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.CMLog;
import com.privenex.util.FileUtils;
import com.privenex.util.UriUtils;
import com.privenex.util.Utils;
import com.branovex.enterprise.dialog.DialogViewType;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import unnamed.ActionBarCommand;
import unnamed.ActionBarMenuManager;
import unnamed.ActivityMsgListener;
import unnamed.BundleUtils3;
import unnamed.CalculatorDismissListener;
import unnamed.ClipboardHelper;
import unnamed.CommandClassNames;
import unnamed.DocSurfaceView;
import unnamed.DocumentFunction;
import unnamed.EngineHolder;
import unnamed.RibbonShortcutListener;
import unnamed.RibbonTabState;

public abstract class DocumentFragment extends CommonFragment implements CalculatorDismissListener, ActivityMsgListener, CommandListener, RibbonListener, RibbonDropDownListener, NavigationView.OnNavigationItemSelectedListener, RibbonShortcutListener, EvListener.EngineBaseListener, EvListener.EngineDrawListener, BranoVexOpenInfoInterface.OpenInfoInterface
{
    /**
     * Describes the open document; read-mode switching, paste, dialogs and renaming read or update
     * it, and most of them assume it is non-null.
     */
    protected PhDocViewInfo mDocInfo;
    public DocSurfaceView mSurfaceView;
    public RibbonBar mRibbonBar;
    public RibbonPanel mRibbonPanel;
    public RibbonTabState mRibbonUpdateHelper;
    protected DocumentFragmentHandler mDocHandler;

    /**
     * Ribbon category tags collected by addRibbonCategoryDisableList, in call order and with
     * duplicates kept.
     */
    private final ArrayList<String> mRibbonCategoryDisableList;
    /**
     * Maps a ribbon tag to the control names collected for it by addRibbonControlDisableMap.
     */
    private final HashMap<String, ArrayList<String>> mRibbonControlDisableList;

    /**
     * Target file paths produced for camera capture; each is set before its capture intent is
     * launched.
     */
    private String mWatermarkImagePath, mSlideBackgroundImagePath;
    /**
     * True only when changeReadMode itself moved an editable document into view mode, so that
     * leaving read mode restores edit mode just in that case.
     */
    private boolean mNeedRestoreEditMode;

    protected boolean mIsBackPressSave = false;
    protected DocumentFunction mDocFunction;

    /**
     * Set to true by changeReadMode on every call, whether or not the mode actually changed.
     */
    private boolean mIsChangingReadMode;

    /**
     * Holds the listener that changeReadMode registers on the surface view; each call replaces the
     * previous one.
     */
    private OnSurfaceChangedListener mSurfaceChangedListener;

    /**
     * Its only response is to re-register the engine clear listener.
     */
    public void OnOLEFormatInfo()
    {
        setEngineClearListener();
    }

    /**
     * Returns true when the home press was consumed. A null menu manager is treated as mode 0,
     * which falls to default and returns false, leaving the press unhandled here.
     */
    private boolean onHomeBtnByActionItemType()
    {
        final ActionBarMenuManager menuManager = getMainActionBar().menuManager;
        final int itemType = (menuManager != null) ? menuManager.mode : 0;

        switch (itemType)
        {
            // Mode 1 exits the document only on a tablet and only for document types outside the
            // listed ones; in every other case it breaks out and returns false.
            case 1:
                if( getDocInfo() != null )
                {
                    int docType = getDocInfo().getDocType();
                    // on tablets the home button exits the document, except for these document types
                    if( Utils.isTablet(getApplicationContext()) && docType != 17 && docType != 18 && docType != 19
                            && docType != 20 && docType != 21 && docType != 22 && docType != 7 && docType != 16 && docType != 9 )
                    {
                        doExit();
                        return true;
                    }
                }
                break;

            // Modes 2, 3 and 4 all close the child action bar and consume the press.
            case 2:
            case 3:
            case 4:
                hideChildActionBar();
                return true;

            case 5:
                stopTTS();
                return true;

            default:
                break;
        }
        return false;
    }

    /**
     * Mouse wheel down: lowers the zoom ratio to the next preset step, not below the minimum zoom.
     */
    private void onMouseWheelZoomDown()
    {
        int setZoomRatio;
        EV.CONFIG_INFO config_info = EvInterface.getInterface().IGetConfig();
        int nCurZoomRatio = config_info.nZoomRatio;

        // Picks the largest preset strictly below the current ratio. For example, 11000 becomes
        // 10000, 10000 becomes 7500, and anything at or below 2500 falls to nMinZoom.
        if (nCurZoomRatio > 30000)
            setZoomRatio = 30000;
        else if (nCurZoomRatio > 20000)
            setZoomRatio = 20000;
        else if (nCurZoomRatio > 12500 )
            setZoomRatio = 12500;
        else if (nCurZoomRatio > 10000 )
            setZoomRatio = 10000;
        else if (nCurZoomRatio > 7500 )
            setZoomRatio = 7500;
        else if (nCurZoomRatio > 5000 )
            setZoomRatio = 5000;
        else if (nCurZoomRatio > 2500 )
            setZoomRatio = 2500;
        else
            setZoomRatio = config_info.nMinZoom;

        // Clamp to the engine minimum. For example, if nMinZoom is 5000 and the step gave 2500,
        // the result is 5000.
        if( config_info.nMinZoom > setZoomRatio )
            setZoomRatio = config_info.nMinZoom;

        // Skips the engine call when clamping leaves the ratio unchanged, for example when already
        // at the minimum.
        if( setZoomRatio != nCurZoomRatio )
        {
            EvInterface.getInterface().ISetZoom(0, setZoomRatio, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        }
    }

    /**
     * Mouse wheel up: raises the zoom ratio to the next preset step, not above the maximum zoom.
     */
    private void onMouseWheelZoomUp()
    {
        EV.CONFIG_INFO config_info = EvInterface.getInterface().IGetConfig();
        int	setZoomRatio;
        int	nCurZoomRatio = config_info.nZoomRatio;

        // Picks the smallest preset strictly above the current ratio. For example, 10000 becomes
        // 12500, and 40000 or more goes straight to nMaxZoom.
        if (nCurZoomRatio < 2500)
            setZoomRatio = 2500;
        else if (nCurZoomRatio < 5000 )
            setZoomRatio = 5000;
        else if (nCurZoomRatio < 7500 )
            setZoomRatio = 7500;
        else if (nCurZoomRatio < 10000 )
            setZoomRatio = 10000;
        else if (nCurZoomRatio < 12500 )
            setZoomRatio = 12500;
        else if (nCurZoomRatio < 20000 )
            setZoomRatio = 20000;
        else if (nCurZoomRatio < 30000 )
            setZoomRatio = 30000;
        else if (nCurZoomRatio < 40000 )
            setZoomRatio = 40000;
        else
            setZoomRatio = config_info.nMaxZoom;

        // Clamp to the engine maximum. For example, a step to 40000 with nMaxZoom of 30000 yields
        // 30000, and no call is made if the ratio was already 30000.
        if( config_info.nMaxZoom < setZoomRatio )
            setZoomRatio = config_info.nMaxZoom;

        if( setZoomRatio != nCurZoomRatio )
        {
            EvInterface.getInterface().ISetZoom(0, setZoomRatio, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        }
    }

    /**
     * Always true at this level; it is public and non-final, so subclasses can override it.
     */
    public boolean canEditDraw()
    {
        return true;
    }

    /**
     * Does nothing when the ribbon bar has not been created.
     */
    public void cancelRevealShortcut()
    {
        if( mRibbonBar != null )
            mRibbonBar.cancelRevealShortcut();
    }

    /**
     * Turns the permission result data into a MediaProjection and mirrors the real full-screen
     * size into an ImageReader holding at most one image. The listener is given a null handler, so
     * it runs on the calling thread's looper.
     */
    private void onResultScreenCapture(Intent data)
    {
        // screen capture permission is granted by user
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        final MediaProjection mediaProjection = mediaProjectionManager.getMediaProjection(Activity.RESULT_OK, data);

        // real screen size
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(point);
        int width = point.x;
        int height = point.y;

        // screen density
        int density = getResources().getDisplayMetrics().densityDpi;

        // image reader
        final ImageReader imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);

        // virtual display
        final VirtualDisplay virtualDisplay = mediaProjection.createVirtualDisplay(getString(android.R.string.untitled), width, height, density, DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY | DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);

        // image available listener
        imageReader.setOnImageAvailableListener(reader -> _lambda$onResultScreenCapture$4(mediaProjection, virtualDisplay, width, height, reader), null);
    }

    /**
     * Saves a single frame. A null image returns early and leaves the listener in place, so the
     * next available frame is tried instead.
     */
    private void _lambda$onResultScreenCapture$4(MediaProjection mediaProjection, VirtualDisplay virtualDisplay, int width, int height, ImageReader reader)
    {
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }

        FileOutputStream fos = null;
        try {
            // clear listeners to avoid holding images
            reader.setOnImageAvailableListener(null, null);

            // release virtual display and media projection prior to taking image
            mediaProjection.stop();
            virtualDisplay.release();

            // memory used by the Bitmap
            final Image.Plane[] planes = image.getPlanes();
            final ByteBuffer buffer = planes[0].getBuffer();
            final int pixelStride = planes[0].getPixelStride();
            final int rowStride = planes[0].getRowStride();
            // Rows may be wider than width times pixelStride. For example, with width 1080,
            // pixelStride 4 and rowStride 4352, rowPadding is 32, so the bitmap is made 1080 +
            // 32/4 = 1088 pixels wide so that copyPixelsFromBuffer consumes whole rows.
            final int rowPadding = rowStride - pixelStride * width;

            // create bitmap
            Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            image.close();

            //Open image file
            String fileDirPath = B2BConfig.GET_UserScreenCapturePath();
            // Falls back to the public Pictures directory when the configured capture path is
            // empty.
            if (TextUtils.isEmpty(fileDirPath)) {
                fileDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            }

            final File file = new PLFile(fileDirPath);
            if(!file.exists() && file.mkdirs()) {
                CMLog.e("DocumentFragment", "[onResultScreenCapture] mkdirs : " + file.getPath());
            }

            // The file is named capture- followed by a yyyyMMdd_HHmmss timestamp and .png, so two
            // captures within the same second share a name.
            String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            String openFilePath = fileDirPath + File.separator + "capture-" + fileName + ".png";
            fos = new FileOutputStream(openFilePath);

            //Write screen capture image to file
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();

            // Shows the saved file path to the user as a toast, and only after the write
            // succeeded.
            ToastManager.INSTANCE.onMessage(getApplicationContext(), openFilePath, 0);
        } catch(Exception e) {
            CMLog.trace(e.getStackTrace());
        } finally {
            if(fos != null) {
                try {
                    fos.close();
                } catch (Exception e2) {
                    CMLog.trace(e2.getStackTrace());
                }
            }
        }
    }

    /**
     * Simulates a back press after a random delay; the handler is bound to the calling thread's
     * Looper, so the caller needs a thread that has one.
     */
    public void autoCloseDocument(String logTag)
    {
        Random generator = new Random(System.currentTimeMillis());
        // nextInt(500) yields 0 to 499, so the delay is between 500 and 999 milliseconds.
        long i = generator.nextInt(500) + 500;
        CMLog.e(logTag, "[onTotalLoadComplete] fileName : " + (mDocInfo == null ? "empty" : mDocInfo.getOpenPath()));
        final Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(this::onBackKeyPressed, i);
    }

    private void onUndoOrRedoRibbonUpdate()
    {
        // Posts an empty message so the ribbon state helper refreshes after undo or redo.
        mRibbonUpdateHelper.postMessage("");
    }

    /**
     * Routes a camera request by choice. Choices 0 and 3 go through the document function helper,
     * and choice 3 passes FALSE regardless of supportEdit. Choice 1 starts the word design capture
     * with request code 2, choice 2 starts the slide background capture with request code 4, and
     * any other value does nothing.
     */
    public void cameraStart(int imageTypeChoice, Boolean supportEdit)
    {
        switch( imageTypeChoice )
        {
            case 0:
                mDocFunction.requestCamera(1, 2, supportEdit);
                break;
            case 1:
                startWordDesignTakePictureIntent();
                break;
            case 2:
                startSlideBackgroundTakePictureIntent();
                break;
            case 3:
                mDocFunction.requestCamera(1, 1, Boolean.FALSE);
                break;
            default:
                break;
        }
    }

    /**
     * 이미지 선택 화면을 {@link #startActivityForResult(Intent, int)} 로 요청합니다.
     */
    @SuppressLint("InlinedApi")
    private void startWordDesignPictureIntent()
    {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");

        // The system photo picker replaces ACTION_PICK when it is available.
        if( Utils.isPhotoPickerAvailable() )
        {
            intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            intent.setType("image/*");
        }

        // Checks that some activity can handle the intent before the title or chooser is built; if
        // none can, it shows a toast and stops.
        if (!UriUtils.isAvailableIntent(getApplicationContext(), intent))
        {
            ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.toast_disable_picture_import);
            return;
        }

        String title = getResources().getString(R.string.dm_insert_image);
        intent.putExtra(Intent.EXTRA_TITLE, title);

        Intent chooser = Intent.createChooser(intent, title);
        // a managed profile starts the intent directly, without the chooser
        Intent resultIntent = isManagedProfile() ? intent : chooser;

        try
        {
            // Request code 1 identifies a word design picture pick in the activity result.
            startActivityForResult(resultIntent, 1);
        }
        catch (final ActivityNotFoundException e)
        {
            CMLog.trace(e.getStackTrace());
            ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.fm_err_unknown);
        }
    }
    /**
     * {@link MediaStore#ACTION_IMAGE_CAPTURE} Intent를 이용해 직접 사진촬영을 요청 합니다.
     * Prompts the user to take a picture with their camera via an intent.
     *
     * @see #startActivityForResult(Intent, int)
     */
    private void startWordDesignTakePictureIntent()
    {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The capture file path is stored in a field before launch; if no path can be produced,
        // nothing is launched.
        mWatermarkImagePath = UriUtils.getCaptureIntentFilePath(this.getApplicationContext(), intent, true);

        if (TextUtils.isEmpty(mWatermarkImagePath))
        {
            CMLog.e("DocumentFragment", "[startWordDesignTakePictureIntent] mWatermarkImagePath is empty.");
            return;
        }

        String title = getResources().getString(R.string.ribbon_take_picture);
        intent.putExtra(Intent.EXTRA_TITLE, title);

        // Grants read and write permission on URIs carried by the intent to the app that handles
        // it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Intent chooser = Intent.createChooser(intent, title);
        // a managed profile starts the intent directly, without the chooser
        Intent resultIntent = isManagedProfile() ? intent : chooser;

        try
        {
            // Request code 2 identifies a word design camera capture.
            startActivityForResult(resultIntent, 2);
        }
        catch (final ActivityNotFoundException e)
        {
            CMLog.trace(e.getStackTrace());
            ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.fm_err_unknown);
        }
    }

    /**
     * 이미지 선택 화면을 {@link #startActivityForResult(Intent, int)} 로 요청합니다.
     */
    @SuppressLint("InlinedApi")
    private void startSlideBackgroundPictureIntent()
    {
        // Same flow as startWordDesignPictureIntent, but with request code 3 so the result is
        // handled as a slide background pick.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");

        if( Utils.isPhotoPickerAvailable() )
        {
            intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            intent.setType("image/*");
        }

        if (!UriUtils.isAvailableIntent(getApplicationContext(), intent))
        {
            ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.toast_disable_picture_import);
            return;
        }

        String title = getResources().getString(R.string.dm_insert_image);
        intent.putExtra(Intent.EXTRA_TITLE, title);

        Intent chooser = Intent.createChooser(intent, title);
        // a managed profile starts the intent directly, without the chooser
        Intent resultIntent = isManagedProfile() ? intent : chooser;

        try
        {
            startActivityForResult(resultIntent, 3);
        }
        catch (final ActivityNotFoundException e)
        {
            CMLog.trace(e.getStackTrace());
            ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.fm_err_unknown);
        }
    }

    /**
     * {@link MediaStore#ACTION_IMAGE_CAPTURE} Intent를 이용해 직접 사진촬영을 요청 합니다.
     * Prompts the user to take a picture with their camera via an intent.
     *
     * @see #startActivityForResult(Intent, int)
     */
    private void startSlideBackgroundTakePictureIntent()
    {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Uses its own field, separate from the watermark path, so a slide background capture and
        // a word design capture keep their own target files.
        mSlideBackgroundImagePath = UriUtils.getCaptureIntentFilePath(this.getApplicationContext(), intent, true);

        if (TextUtils.isEmpty(mSlideBackgroundImagePath))
        {
            CMLog.e("DocumentFragment", "[startSlideBackgroundTakePictureIntent] mSlideBackgroundImagePath is empty.");
            return;
        }

        String title = getResources().getString(R.string.ribbon_take_picture);
        intent.putExtra(Intent.EXTRA_TITLE, title);

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Intent chooser = Intent.createChooser(intent, title);
        // a managed profile starts the intent directly, without the chooser
        Intent resultIntent = isManagedProfile() ? intent : chooser;

        try
        {
            // Request code 4 identifies a slide background camera capture.
            startActivityForResult(resultIntent, 4);
        }
        catch (final ActivityNotFoundException e)
        {
            CMLog.trace(e.getStackTrace());
            ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.fm_err_unknown);
        }
    }

    public void addChildFragment(int layoutId, Fragment fragment, String pageName)
    {
        final FragmentTransaction transaction = getChildFragmentManager().w();
        transaction.c(layoutId, fragment, pageName);

        transaction.m();
    }

    private void setSurfaceViewBackgroundChanged()
    {
        if( mSurfaceView !=null )
            mSurfaceView.setBackgroundResource(R.color.doc_bg_color);

        // After setting the background, posts message 2 to the document handler with a 500 ms
        // delay; both steps are skipped when their target is null.
        if( mDocHandler != null )
            mDocHandler.sendEmptyMessageDelayed(2, 500);
    }

    /**
     * Expects mSurfaceView to be set, since it is dereferenced without a check.
     */
    private void setSurfaceViewNull()
    {
        mSurfaceView.setBackground(null);
    }

    /**
     * Password-protected or already view-only documents are not switched into read mode. Leaving
     * read mode returns to edit mode only if this method entered read mode. The cast requires the
     * surface view to be an EvBaseView.
     */
    public void changeReadMode(boolean on)
    {
        mIsChangingReadMode = true;
        if( on )
        {
            // 읽기모드로 변경시 현재모드가 읽기 전용 모드가 아니고 패스워드도 설정되어 있지 않다면
            // 읽기모드로 변경한다.
            if( isViewMode() == false && mDocInfo.isPassword() == false )
            {
                mNeedRestoreEditMode = true;
                setViewMode(true);
            }
        }
        else
        {
            if( mNeedRestoreEditMode == true )
            {
                mNeedRestoreEditMode = false;
                setViewMode(false);
            }
        }
        mSurfaceChangedListener = (isReadMode, width, height) -> _lambda$changeReadMode$8(isReadMode, width, height);

        ((EvBaseView)mSurfaceView).setOnSurfaceChangedListener(mSurfaceChangedListener);
    }

    private void showCameraPermissionDialog()
    {
        onDialog(DialogViewType.CAMERA_PERMISSION, mDocInfo.getDocType());
    }

    /**
     * Marks the document as password-protected and refreshes the action bar in all cases, but
     * shows the read-only dialog only when the configuration enables it.
     */
    private void showReadOnlyPopup()
    {
        mDocInfo.setPassword(true);
        getMainActionBar().updateActionBar(ActionBarCommand.UPDATE_ACTIONBAR_PASSWORD);
        if(B2BConfig.USE_ReadOnlyPopup())
            onDialog(DialogViewType.PROTECT_READ_ONLY, mDocInfo.getDocType());
    }

    /**
     * Turns off the find command by sending the on flag as false, then applies the given action
     * bar command; nothing happens if there is no main action bar.
     */
    public void changeFindReplaceToolbar(ActionBarCommand actionBarCommand)
    {
        if ( getMainActionBar() != null )
        {
            Bundle bundle = BundleUtils3.createBundle("on", false);
            onUiCommandResult(CommandClassNames.uiFindCommandName, bundle);
            getMainActionBar().updateActionBar(actionBarCommand);
        }
    }

    /**
     * After a save-as, the saved path becomes the open path, the extension type is recomputed from
     * it, and it is then cleared; a second call does nothing because the save-as path is null.
     */
    private void onTitleRename()
    {
        if( mDocInfo.getSaveAsPath() != null ) {
            getMainActionBar().updateActionBar(ActionBarCommand.UPDATE_ACTIONBAR_NAME, FileUtils.getFileName(mDocInfo.getSaveAsPath()));

            mDocInfo.setOpenPath(mDocInfo.getSaveAsPath());
            mDocInfo.setDocExtType(EngineHolder.getInstance().getDocExtensionType(mDocInfo.getSaveAsPath()));
            mDocInfo.setSaveAsPath(null);
        }
    }

    /**
     * Appends without checking, so adding the same tag twice stores it twice.
     */
    public void addRibbonCategoryDisableList(String tagName)
    {
        mRibbonCategoryDisableList.add(tagName);
    }

    /**
     * Appends to the tag's existing list or starts a new one; duplicate control names are kept. If
     * the map holds null for the tag, null is stored back and the name is not added.
     */
    public void addRibbonControlDisableMap(String tagName, String controlName)
    {
        ArrayList<String> controlList;
        if( mRibbonControlDisableList.containsKey(tagName) )
            controlList = mRibbonControlDisableList.get(tagName);
        else
            controlList = new ArrayList<>();

        if( controlList != null )
            controlList.add(controlName);

        mRibbonControlDisableList.put(tagName, controlList);
    }

    /**
     * Paste action: logs the clipboard text, pastes according to the document type when a
     * clipboard helper exists, then reports the text to the SDK's afterPaste, or null when there
     * is no helper.
     */
    private void _lambda$onInlineMenuEvent$3()
    {
        CMLog.d(B2BConfig.COMPANY.toString(), "performPaste call, " + (mDocFunction.clipboardHelper == null ? null : mDocFunction.clipboardHelper.getClipboardText()));
        int docType = mDocInfo.getDocType();
        ClipboardHelper clipboardHelper = mDocFunction.clipboardHelper;
        if( clipboardHelper != null )
            clipboardHelper.paste(docType);
        InterfaceManager.getInstance().getSdkInterface().mICopyPaste.afterPaste(mDocFunction.clipboardHelper == null ? null : mDocFunction.clipboardHelper.getClipboardText());
    }

    /**
     * Triggers the finger-drawing control by its name, once through the ribbon bar here and once
     * through the ribbon panel in the next lambda.
     */
    private void _lambda$startPenDraw$5()
    {
        mRibbonBar.performControlClick("SwFingerDrawing");
    }

    private void _lambda$startPenDraw$6()
    {
        mRibbonPanel.performControlClick("SwFingerDrawing");
    }

    /**
     * In this dialog, neutral only records the save choice, positive records it and finishes when
     * mIsBackPressSave is set, and negative does nothing.
     */
    private void _lambda$showSaveDialog$11(boolean as, DialogInterface dialog, int which)
    {
        switch(which)
        {
            case DialogInterface.BUTTON_NEUTRAL:
                setBackPressSave(as);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                setBackPressSave(as);
                if ( mIsBackPressSave )
                    finish();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }

    /**
     * The button roles differ from the previous dialog: here neutral records the choice and may
     * finish, while positive goes through onClickSaveDialog.
     */
    private void _lambda$showSaveDialog$12(boolean as, DialogInterface dialog, int which)
    {
        switch(which)
        {
            case DialogInterface.BUTTON_NEUTRAL:
                setBackPressSave(as);

                if ( mIsBackPressSave )
                    finish();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                onClickSaveDialog(as);
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }

}
