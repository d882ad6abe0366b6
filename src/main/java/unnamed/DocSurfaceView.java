/*
 * Displays a rendered document on an Android surface by copying the document bitmap in
 * privateBitmap onto the locked surface canvas, then drawing the OverlayCanvas overlay and, when
 * shown, scroll bars computed from the engine's editor scroll info. Surface callbacks drive the
 * lifecycle. surfaceCreated runs initDocument, which builds the overlay controller and needs
 * docOpenInfo set beforehand. surfaceChanged first reports readiness to the listener and
 * afterwards records size changes and passes them to the subclass through onLayoutChanged, while
 * surfaceDestroyed stops the overlay timer and frame drawing. drawFrame and drawFrameRegion lock
 * the canvas, call onDraw and post the result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.privenex.office.InteractionMode;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.BranoVexOpenInfoInterface$OpenInfoInterface;
import com.privenex.office.SearchState;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

import java.util.Timer;

//
// Base SurfaceView
//
public abstract class DocSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
    private static final String TAG = "PhSurfaceView";

    /**
     * Created in initDocument and reused after that; onDraw uses it directly, so a draw needs
     * initDocument to have run first.
     */
    public OverlayCanvas controller;

    public Bitmap privateBitmap;     // 넘어 오는 Bitmap을 동일하게 그려주는 Private용 canvas
    /**
     * Size of the area copied from privateBitmap in full draws; set from the view in initDocument
     * and from the surface in surfaceChanged, where it is also compared with the new size to
     * detect a resize.
     */
    public int bitmapWidth, bitmapHeight;

    public final ListState fpsCounter;
    public final DocViewState viewModel;

    public final SurfaceSizeHandler uiHandler;
    /**
     * Region for a partial redraw: when non-null and clipEnabled is false, drawFrameRegion locks
     * only this area and onDraw clips to it, while null selects a full redraw.
     */
    public Rect dirtyRect;
    /**
     * suppressResize lets surfaceChanged record a size without notifying the subclass;
     * frameRequested is set by initDocument and cleared by surfaceDestroyed, and drawFrameRegion
     * calls onDraw only while it is true; clipEnabled forces the full path and each full draw
     * resets it.
     */
    public boolean suppressResize, frameRequested, clipEnabled;
    public final int frameIntervalMs = 50;
    public final float density;
    public final SurfaceHolder surfaceHolder;
    /**
     * Held by onDraw while it checks and draws privateBitmap on the full-redraw path.
     */
    public final Object drawLock = new Object();
    /**
     * Set in initDocument for sheet documents so that a later surfaceChanged takes the resize path
     * even when the size is unchanged; that path clears it.
     */
    public boolean sheetDocPending;
    public BranoVexOpenInfoInterface$OpenInfoInterface docOpenInfo;
    /**
     * surfaceChanged casts this to DocSurfaceListener, so the listener must implement that type.
     */
    public MarkerInterface3 surfaceListener;

    /**
     * Called from surfaceChanged with the previously recorded bitmap size and the new surface
     * size, unless suppressResize is set.
     */
    public abstract void onLayoutChanged(int oldWidth, int oldHeight, int newWidth, int newHeight);

    /**
     * The context must be an Activity, because it is cast to one for both the intent and
     * DocumentOpenState.
     */
    public DocSurfaceView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        this.sheetDocPending = false;
        this.frameRequested = false;
        this.clipEnabled = false;
        this.defaultBackgroundShown = false;
        this.drawingDisabled = false;
        this.firstDocDraw = true;
        this.alphaEnabled = true;
        this.uiHandler = new SurfaceSizeHandler(this);

        // With screen capture turned off in configuration, the surface content is marked secure
        // and kept out of screenshots and non-secure displays.
        if(B2BConfig.USE_ScreenCapture() == false)
            this.setSecure(true);

        this.fpsCounter = new ListState();

        this.surfaceHolder = getHolder();
        this.surfaceHolder.addCallback(this);
        this.surfaceHolder.setFormat(PixelFormat.RGBX_8888);
        this.surfaceReady = false;

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.setClickable(true);
        this.setLongClickable(true);

        density = this.getResources().getDisplayMetrics().density;

        this.viewModel = new DocViewState();
        // Open parameters come from the launching intent's extras: a missing int extra reads as -1
        // and a missing key_is_ole reads as false. Without extras, docViewInfo is left unset.
        if (((Activity) context).getIntent()!=null && ((Activity) context).getIntent().getExtras() != null) {
            Intent intent = ((Activity) context).getIntent();
            DocOpenRequest request = new DocOpenRequest();
            request.fileName = intent.getExtras().getString("key_filename");
            request.fileUri = (Uri) intent.getExtras().getParcelable("key_fileURI");
            request.referenceUri = (Uri) intent.getExtras().getParcelable("key_reference_uri");
            request.autoSaveTest = intent.getIntExtra("key_auto_save_test", -1);
            request.isOle = intent.getExtras().getBoolean("key_is_ole");
            request.command = intent.getExtras().getInt("INTCMD", -1);
            request.pptTemplate = intent.getIntExtra("key_ppt_template", -1);
            request.newFile = intent.getStringExtra("key_new_file");
            this.viewModel.docViewInfo = new DocumentOpenState((Activity) context, request);
        }
        // The wrapper always exists, so setGestureCallback can replace its delegate at any time.
        this.viewModel.viewer = new DelegatingActivityMsgListener();

        if (Utils.isAboveO()) {
            this.setDefaultFocusHighlightEnabled(false);
        }
    }

    public void setAlpha(boolean alpha) {
        this.alphaEnabled = alpha;
    }

    /**
     * Full redraw: clearing dirtyRect sends onDraw down its whole-bitmap branch. lockCanvas
     * returns null when the surface is unavailable, so nothing is drawn then. The finally block
     * posts the canvas even if onDraw throws.
     */
    public final void drawFrame()
    {
        if(drawingDisabled)
            return;

        Canvas canvas = null;
        this.dirtyRect = null;
        try
        {
            synchronized (surfaceHolder)
            {
                canvas = surfaceHolder.lockCanvas();
                if (canvas != null)
                {
                    this.onDraw(canvas);
                }
            }
        }
        catch (NullPointerException e)
        {
            CMLog.trace(e.getStackTrace());
        }
        finally
        {
            if (canvas != null)
            {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Redraws only dirtyRect unless clipEnabled asks for the whole canvas. When frameRequested is
     * false the canvas is still locked and posted, but onDraw is skipped.
     */
    public final void drawFrameRegion()
    {
        if(drawingDisabled)
            return;
        Canvas canvas = null;
        try
        {
            synchronized (surfaceHolder)
            {
                if (dirtyRect != null && clipEnabled == false)
                {
                    canvas = surfaceHolder.lockCanvas(dirtyRect);
                }
                else
                {
                    canvas = surfaceHolder.lockCanvas();
                }
                if (canvas != null && frameRequested)
                {
                    this.onDraw(canvas);
                }
            }
        }
        catch (NullPointerException e)
        {
            CMLog.trace(e.getStackTrace());
        }
        catch (IllegalArgumentException e)
        {
            CMLog.trace(e.getStackTrace());
        }
        finally
        {
            if (canvas != null)
            {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Makes the view display-only: it stops taking focus and clicks, drops its touch, hover, key
     * and long-click listeners, and removes every pending message from uiHandler.
     */
    public final void disableInput()
    {
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);
        this.setClickable(false);
        this.setLongClickable(false);

        this.setOnTouchListener(null);
        this.setOnHoverListener(null);
        this.setOnKeyListener(null);
        this.setOnLongClickListener(null);

        if(uiHandler != null)
            uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
    {
        // The first change only marks the surface ready and reports its size; surfaceDestroyed
        // never clears surfaceReady, so a re-created surface goes straight to the resize check.
        if(surfaceReady == false)
        {
            surfaceReady = true;
            ((DocSurfaceListener) surfaceListener).onSurfaceReady(w, h);
        }
        else if(sheetDocPending || bitmapWidth != w || bitmapHeight != h)
        {
            // For example, a recorded 1080x1920 followed by a 1920x1080 surface calls
            // onLayoutChanged(1080, 1920, 1920, 1080).
            sheetDocPending = false;

            int oldWidth = bitmapWidth;
            int oldHeight = bitmapHeight;
            bitmapWidth = w;
            bitmapHeight = h;

            // With suppressResize set, the new size is still recorded, but the background is not
            // reset and the subclass is not told.
            if(!suppressResize)
            {
                showDefaultBackground();
                onLayoutChanged(oldWidth, oldHeight, w, h);
            }
        }

        // Every surface change ends in a full redraw, whichever branch ran.
        drawFrame();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder)
    {
        // On Android 11 (API R), initDocument is posted to the view's queue and runs after this
        // callback returns; on other versions it runs at once.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.R)
        {
            post(new Runnable() {
                public void run() {
                    initDocument();
                }
            });
        }
        else
            initDocument();
    }



    @Override
    public final void surfaceDestroyed(SurfaceHolder holder)
    {
        // After this, drawFrameRegion skips onDraw until initDocument runs again.
        if(controller != null && controller.timer != null) {
            controller.timer.cancel();
            controller.timer = null;
        }
        frameRequested = false;
    }

    /**
     * Must follow setOpenInfoInterface, because docOpenInfo is dereferenced here. The controller
     * survives surface re-creation. Its editor state is built from the document type only when it
     * is missing and the open info has document info.
     */
    public final void initDocument() {
        bitmapWidth = getWidth();
        bitmapHeight = getHeight();

        frameRequested = true;
        controller = controller!=null ? controller:new OverlayCanvas((Activity) getContext(), docOpenInfo);
        InfoTagSnackBar snackBar = controller.editorState;
        if(snackBar==null) {
            if(controller.openInfo!=null && controller.openInfo.getDocInfo()!=null) {
                controller.editorState = snackBar = new InfoTagSnackBar(controller.activity, controller.openInfo.getDocInfo().getDocType());
            }
        }

        if(docOpenInfo.getDocInfo().isSheetType())
            sheetDocPending = true;

        showDefaultBackground();
    }

    /**
     * Paints one frame in order: the document bitmap (clipped or whole), the controller overlay,
     * the scroll bars, and finally removal of the default background once a bitmap exists.
     */
    @Override
    public void onDraw(Canvas canvas)
    {
        fpsCounter.getClass();

        // Partial path: draws the bitmap at the origin through a dirtyRect clip, and restores the
        // canvas so the clip does not cut the overlay; this path needs privateBitmap to be
        // non-null.
        if (dirtyRect != null && clipEnabled == false)
        {
            privateBitmap.setHasAlpha(alphaEnabled);
            canvas.save();
            canvas.clipRect(dirtyRect.left, dirtyRect.top, dirtyRect.right, dirtyRect.bottom);
            canvas.drawBitmap(privateBitmap, 0, 0, null);
            canvas.restore();
        }
        else
        {
            // Full path: with no bitmap the canvas is filled with the document background color,
            // and a recycled bitmap draws nothing. Source and destination are both 0,0 to
            // bitmapWidth x bitmapHeight, so that top-left part is copied unscaled.
            clipEnabled = false;
            try
            {
                synchronized (drawLock) {
                    if (privateBitmap == null) {
                        canvas.drawColor(this.getResources().getColor(R.color.doc_bg_color));
                    } else if (privateBitmap != null && privateBitmap.isRecycled() == false) {
                        privateBitmap.setHasAlpha(alphaEnabled);
                        Rect rect = new Rect(0, 0, bitmapWidth, bitmapHeight);
                        canvas.drawBitmap(privateBitmap, rect, rect, null);
                    }
                }
            }
            catch (NullPointerException e)
            {
                CMLog.trace(e.getStackTrace());
            }
        }

        controller.drawOverlay(canvas);

        // Scroll bars are drawn only outside the editing modes and when no pen tool is active
        OverlayCanvas overlay = controller;
        // Interaction modes with ordinals 3 through 7 set editing to 1; every other mode gives 0.
        int ordinal = getActionMode().ordinal();
        int editing = ordinal != 3 && ordinal != 4 && ordinal != 5 && ordinal != 6 && ordinal != 7 ? 0 : 1;
        int width = getWidth();
        int height = getHeight();
        if (overlay.scrollBar.visible)
        {
            View overlayView = overlay.overlayView;
            if (overlayView == null || overlayView.getVisibility() != View.VISIBLE)
            {
                int penType = EvInterface.getInterface().IGetPenType();
                // Pen types 1 through 21 hide the bars; 0 or below and 22 or above allow them.
                if (editing == 0 && (penType <= 0 || penType >= 22))
                {
                    EV.SCROLLINFO_EDITOR editor = EvInterface.getInterface().IGetScrollInfo_Editor();
                    ScrollBarState scrollBar = overlay.scrollBar;
                    int nCurPosX = editor.nCurPosX;
                    int nCurPosY = editor.nCurPosY;
                    int nWidth = editor.nWidth;
                    int nHeight = editor.nHeight;
                    Rect rect = new Rect(0, 0, width, height);
                    EV.CONFIG_INFO info = EvInterface.getInterface().IGetConfig();
                    // Track is inset 4 px, with 10 px kept free on the right for the vertical bar.
                    // For example, on a 1080x1920 view with a document 2160 wide scrolled to 540,
                    // the track is 1062 wide, x = 1062*540/2160 + 4 = 269.5, length =
                    // 1062*1080/2160 = 531, and y = 1906.
                    if (nWidth > rect.width() && info.nReflowState == 0)
                    {
                        RectF bounds = new RectF(4.0F, 4.0F, rect.right - 4.0F - 10.0F, rect.bottom - 4.0F);
                        float left = bounds.left;
                        float offset = bounds.width() * nCurPosX;
                        float total = nWidth;
                        float x = offset / total + left;
                        float y = bounds.bottom - 10.0F;
                        float length = bounds.width() * rect.width() / total;
                        if (length < 30.0F)
                        {
                            length = 30.0F;
                        }
                        // If the start plus the 30 px minimum passes the right edge, the bar is
                        // moved to start 30 px before the track end.
                        if (x + 30.0F > rect.right)
                        {
                            x = bounds.right - 30.0F;
                        }
                        scrollBar.horizontalBar.set(x, y, length + x, y + 10.0F);
                    }
                    else
                    {
                        // A rectangle at -1 has zero size, so the drawRoundRect below shows
                        // nothing.
                        scrollBar.horizontalBar.set(-1.0F, -1.0F, -1.0F, -1.0F);
                    }
                    // Mirrors the horizontal bar, with the 10 px reserve at the bottom and no
                    // reflow condition. With height 1920 and a document 19200 tall at the top, the
                    // track is 1902, y = 4, x = 1066, and length = 190.2; a 192000-tall document
                    // gives 19.02, which is raised to 30.
                    if (nHeight > rect.height())
                    {
                        RectF bounds = new RectF(4.0F, 4.0F, rect.right - 4.0F, rect.bottom - 4.0F - 10.0F);
                        float x = bounds.right - 10.0F;
                        float top = bounds.top;
                        float offset = bounds.height() * nCurPosY;
                        float total = nHeight;
                        float y = offset / total + top;
                        float length = bounds.height() * rect.height() / total;
                        if (length < 30.0F)
                        {
                            length = 30.0F;
                        }
                        float end = y + 30.0F;
                        float bottom = bounds.bottom;
                        if (end > bottom)
                        {
                            y = bottom - 30.0F;
                        }
                        scrollBar.verticalBar.set(x, y, x + 10.0F, length + y);
                    }
                    else
                    {
                        scrollBar.verticalBar.set(-1.0F, -1.0F, -1.0F, -1.0F);
                    }
                    ScrollBarState bars = overlay.scrollBar;
                    // Both bars are drawn with a 5 px corner radius on every pass through this
                    // branch.
                    Paint paint = new Paint();
                    paint.setColor(-12303292);
                    canvas.drawRoundRect(bars.horizontalBar, 5.0F, 5.0F, paint);
                    canvas.drawRoundRect(bars.verticalBar, 5.0F, 5.0F, paint);
                }
            }
        }

        fpsCounter.getClass();
        if (privateBitmap != null) {
            showClearBackground();
        }
    }


    /**
     * The flag makes repeated calls from onDraw and the surface callbacks change the background
     * only when its state actually switches.
     */
    private void showDefaultBackground() {
        CMLog.d(TAG, "[showDefaultBackground]");
        if(!defaultBackgroundShown) {
            setBackgroundResource(R.color.doc_bg_color);
            defaultBackgroundShown = true;
        }
    }

    private void showClearBackground() {
        CMLog.d(TAG, "[clearDefaultBackground]");
        if(defaultBackgroundShown) {
            setBackground(null);
            defaultBackgroundShown = false;
        }
    }


    public void setActionMode(InteractionMode a_iMode) {
        viewModel.viewMode = a_iMode;
    }

    public void setActionSubMode(SearchState a_iSubMode) {
        viewModel.editMode = a_iSubMode;
    }

    public InteractionMode getActionMode() {
        return viewModel.viewMode;
    }

    public SearchState getActionSubMode() {
        return viewModel.editMode;
    }

    public Bitmap getPrivateBitmap()
    {
        return privateBitmap;
    }

    public int getBitmapWidth()
    {
        return bitmapWidth;
    }

    public int getBitmapHeight()
    {
        return bitmapHeight;
    }

    public PhDocViewInfo getDocInfo() {
        return viewModel.docViewInfo;
    }

    public void setDocInfo(PhDocViewInfo docInfo) {
        this.viewModel.docViewInfo = docInfo;
    }

    public boolean surfaceReady;
    public boolean defaultBackgroundShown;
    public boolean drawingDisabled;
    /**
     * Starts true in the constructor and is what getFirstDocDrawForSheet returns.
     */
    public boolean firstDocDraw;
    public boolean alphaEnabled;


    public boolean getFirstDocDrawForSheet() {
        return firstDocDraw;
    }

    /************************************************** Memo ***********************************************/
    public void setMovingMemo(boolean moving) {
        // Needs the controller and its editor state from initDocument; startRedrawTimer clears
        // this flag after its redraw.
        controller.editorState.dirty = moving;
    }


    public void setSurfaceListener(MarkerInterface3 listener) {
        // Null is rejected because surfaceChanged calls the listener without a check.
        if(listener == null)
            throw new IllegalArgumentException();

        this.surfaceListener = listener;
    }

    public ListState getFPS() {
        return fpsCounter;
    }

    public void setOpenInfoInterface(BranoVexOpenInfoInterface$OpenInfoInterface openInfo) {
        this.docOpenInfo = openInfo;
    }

    /**
     * Returns the wrapper made in the constructor, not the delegate set through
     * setGestureCallback.
     */
    public ActivityMsgListener getGestureCallback()
    {
        return viewModel.viewer;
    }

    public void setGestureCallback(ActivityMsgListener callback)
    {
        viewModel.viewer.delegate = callback;
    }

    /**
     * Stored for startRedrawTimer; calls made before initDocument creates the controller are
     * dropped.
     */
    public void setGuiCallback(int type) {
        if (controller != null) {
            controller.pendingFlags = type;
        }
    }

    /**
     * Passes the pending flags to the editor state's callback state, and only a result of 1 goes
     * further. In that case any running timer is cancelled, the result is stored, the renderer
     * redraws with -1 and dirty is cleared. A new Timer then runs a RedrawTask stamped with the
     * current time immediately and every 50 ms.
     */
    public final void startRedrawTimer() {
        OverlayCanvas overlay = controller;
        if (overlay != null) {
            InfoTagSnackBar state = overlay.editorState;
            if (state != null) {
                int flags = overlay.pendingFlags;
                int result = state.callbackState.update(flags);
                if (result == 1) {
                    Timer timer = overlay.timer;
                    if (timer != null) {
                        timer.cancel();
                        overlay.timer = null;
                    }
                    InfoTagSnackBar current = overlay.editorState;
                    current.lastState = result;
                    if (result == 1 || current.dirty) {
                        current.renderer.redraw(-1);
                        current.dirty = false;
                    }
                    if (overlay.timer == null) {
                        (overlay.timer = new Timer()).schedule(new RedrawTask(overlay, System.currentTimeMillis()), 0L, 50L);
                    }
                }
            }
        }
    }
}
