/*
 * Hosts a document editor screen as an abstract fragment that receives engine, ribbon, calculator
 * and navigation events and passes them on to the surface view, the document function object and
 * the engine interface. Back-key handling works through a fixed priority chain and closes the
 * topmost open piece of UI before it ever reaches saving or finishing. Engine draw callbacks
 * arrive in onDrawBitmap, which redraws either a padded dirty region or the full frame and also
 * drives the quick-scroll thumb. onDestroy tears down the handler, clipboard, toolbar panel,
 * surface view overlays, shared icon cache and command router, and nulls the references it
 * releases. mDocInfo is filled by onCreateBaseExt from the surface view, so that call must come
 * before the draw and scroll callbacks that read it.
 */
package com.privenex.document.baseframe;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import app.calculator.CalculatorDialogFragment;
import app.constants.PasswordDialog;
import com.google.android.material.navigation.NavigationView;
import com.privenex.office.EngineAction;
import com.privenex.office.PhBaseDefine$ActivityMsg;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.BranoVexOpenInfoInterface$OpenInfoInterface;
import com.privenex.office.SaveType;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex.R;
import com.privenex.branovex.api.OfficeView;
import com.privenex.polariswidget.ribbon.CommandListener;
import com.privenex.polariswidget.ribbon.RibbonBar;
import com.privenex.polariswidget.ribbon.RibbonDropDownListener;
import com.privenex.polariswidget.ribbon.RibbonListener;
import com.privenex.polariswidget.ribbon.RibbonPanel;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.IUserCustomCallBack;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;
import com.branovex.enterprise.dialog.DialogViewType;
import dialog2.BaseDialogFragment;
import java.util.HashMap;
import java.util.Timer;

import unnamed.BitmapCacheMap;
import unnamed.ThemeIconCache;
import unnamed.FragmentCommandRouter;
import unnamed.InfoTagSnackBar;
import unnamed.OverlayCanvas;
import unnamed.DocSurfaceView;
import unnamed.KeyboardUtils;
import unnamed.DelayedVisibilityRunnable;
import unnamed.EditorSelectionHelper;
import unnamed.ClipboardHelper;
import unnamed.DocumentFunction;
import unnamed.ClipboardStore;
import unnamed.DocGestureHandler;
import unnamed.ReplaceController;
import unnamed.KeyboardUtils2;
import unnamed.ActionBarMenuManager;
import unnamed.RibbonShortcutListener;
import unnamed.CalculatorDismissListener;
import unnamed.DocumentToolbarController;
import unnamed.QuickScrollView;
import unnamed.ActivityMsgListener;
import unnamed.ShareView;

/**
 * Subclasses supply onCreateBase and onCreateExtension; the fragment itself acts as the engine,
 * ribbon, navigation and calculator listener for its own callbacks.
 */
public abstract class DocumentFragment extends CommonFragment implements NavigationView.OnNavigationItemSelectedListener,
        EvListener.EngineBaseListener, EvListener.EngineDrawListener, BranoVexOpenInfoInterface$OpenInfoInterface, ActivityMsgListener, CommandListener,
        RibbonListener, RibbonShortcutListener, RibbonDropDownListener, CalculatorDismissListener {

    /**
     * One-shot flag checked on phones in onBackKeyPressed: when set, the expanded-ribbon check is
     * skipped for a single press and the flag is cleared, so the next press behaves normally.
     */
    protected boolean mIsActionbarExitEvent;
    public RibbonBar mRibbonBar;

    /**
     * When true, onDestroy stops right after resetting the password dialog state and skips all
     * handler, clipboard, view and listener teardown.
     */
    protected boolean mIsNotDocInfoInit;

    public DocSurfaceView mSurfaceView;

    protected EditorSelectionHelper mGestureCtrl;

    protected DocumentFunction mDocFunction;

    /**
     * Taken from the surface view in onCreateBaseExt; back handling, drawing and mouse scrolling
     * read its document type and load state from here.
     */
    protected PhDocViewInfo mDocInfo;

    /**
     * onDestroy clears this handler and nulls it, and it expects the handler to be non-null unless
     * mIsNotDocInfoInit is set.
     */
    protected DocumentHandler mDocHandler;

    public RibbonPanel mRibbonPanel;

    public FragmentCommandRouter mUiCommandManager;

    /**
     * Reset to null in onCalculatorDismiss.
     */
    private CalculatorDialogFragment mCalculatorFragment;

    /**
     * Set by onBeforeSave when the save type is SAVE_TEMP; while true, onDrawBitmap skips the
     * DOC_BITMAP action for value 262.
     */
    boolean isTempSave;

    /**
     * Passed as the click listener of the INCOMPLETE_FINISH dialog that appears when back is
     * pressed before loading has finished.
     */
    private final DialogInterface.OnClickListener mInCompleteFinishClickListener;

    public abstract void onCreateBase();

    public abstract void onCreateExtension();

    /**
     * Needs the surface view to exist already; it copies the view's doc info into mDocInfo and
     * registers this fragment for the view's gesture callbacks.
     */
    public void onCreateBaseExt() {
        mDocInfo = getSurfaceView().getDocInfo();
        getSurfaceView().setGestureCallback(this);
    }

    /**
     * Each step returns once it handles the press, so the order sets priority: child action bar,
     * calculator on phones, hidden menu, read mode, open dialog fragment, expanded ribbon panel on
     * phones, then the save path; finish is reached only by a press that nothing else claims. For
     * example, with the menu shown, read mode on and the panel expanded, the first press leaves
     * read mode and the second collapses the panel.
     */
    public void onBackKeyPressed() {

        CMLog.i("DocumentFragment", "[In][onBackKeyPressed]");
        // Read once on entry and used only in the save path below.
        boolean bNotifyBackKeyStatus = B2BConfig.USE_NotifyBackKeyStatus();

        if (getMainActionBar() != null && getMainActionBar().consumeBackPress()) {
            hideChildActionBar();
            setRibbonVisibility(View.VISIBLE);
            return;
        }

        // The dismiss handler is called directly here, and only when hideCalculator returns true
        // on a phone.
        if (Utils.isPhone(getActivity()) && hideCalculator()) {
            onCalculatorDismiss();
            return;
        }

        // If the action bar menu is hidden, this press only reveals it.
        if (getMainActionBar() != null && !getMainActionBar().isMenuShown()) {
            getMainActionBar().showMenu();
            return;
        }

        // 읽기 모드 편집 모드로 변경
        if (isReadMode()) {
            toggleReadMode();
            return;
        }

        // In fragment mode, the first BaseDialogFragment found in the parent manager's N0 list
        // causes r1 to be called on that manager, and the press ends there.
        if(B2BConfig.USE_FRAGMENT()) {
            if(getParentFragmentManager() != null) {
                for (Fragment f : getParentFragmentManager().N0()) {
                    if (f instanceof BaseDialogFragment) {
                        getParentFragmentManager().r1();
                        return;
                    }
                }
            }
        }

        if(Utils.isPhone(getActivity())) {
            // On phones the flag suppresses the panel check for exactly one press: it is cleared
            // and the press falls through to the save path.
            if( mIsActionbarExitEvent == false ) {
                if(mRibbonPanel != null && mRibbonPanel.isPanelExpanded() ) {
                    // The press ends here either way; the panel is hidden only when
                    // onBackPressedDropDown returns false.
                    if(mRibbonPanel.onBackPressedDropDown(false) == false) {
                        mRibbonPanel.setRibbonPanelVisibility(false, false);
                        return;
                    }
                    return;
                }
            } else {
                mIsActionbarExitEvent = false;
            }
        }

        // Every save path depends on shouldSave; when it returns false, the press goes straight to
        // finish.
        if (shouldSave() ) {
            // 전체작업이 끝나지 않으면 안내 메세지 표시함.
            if(mDocInfo != null && mDocInfo.isTotalLoadComplete() == false) {
                onDialog( DialogViewType.INCOMPLETE_FINISH, mInCompleteFinishClickListener, mDocInfo.getDocType());
                return;
            }

            // B2B :종료시 바로저장 구현
            if (bNotifyBackKeyStatus || B2BConfig.USE_AutoSaveInExit()) {
                // The press returns even when mDocFunction is null, which leaves both flags set
                // without a save message being sent.
                setBackPressSave(true);
                setSaveAndFinish(true);
                if(mDocFunction != null) {
                    mDocFunction.sendActivityMsg(2, PhBaseDefine$ActivityMsg.ON_SAVE);
                }
                return;
            }

            if(B2BConfig.USE_UserCustomBackActivity()) {
                // The SDK can supply a custom activity for the back action; a null intent falls
                // through to the save dialog.
                Intent intent = InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity.getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.BACK);
                if(intent != null) {
                    startActivityForResult(intent, 12);
                    return;
                }
            }

            // When showSaveDialog returns true the press ends here; otherwise finish runs without
            // saving.
            if (showSaveDialog(true))
                return;
        }

        finish();
        CMLog.i("DocumentFragment", "[Out][onBackKeyPressed]");
    }

    @Override
    public void onBackStageMenuTouched() {
        // The main action bar is used here without a null check, so it must exist when the
        // backstage menu is touched.
        DocumentToolbarController mainActionBar = getMainActionBar();
        ActionBarMenuManager menuManager = mainActionBar.menuManager;
        if (menuManager != null) {
            Context context = mainActionBar.context;
            NavigationView navigationView = mainActionBar.navigationView;
            // The navigation menu is refreshed before the drawer opens; a null navigation view
            // passes a null menu to refreshMenu.
            menuManager.refreshMenu(context, navigationView != null ? navigationView.getMenu() : null);
        }
        DrawerLayout drawerLayout = mainActionBar.drawerLayout;
        if (drawerLayout != null) {
            // Gravity.START
            drawerLayout.K(8388611);
        }
        if (mSurfaceView != null) {
            KeyboardUtils2.hideSoftInput(getActivity(), mSurfaceView.getWindowToken());
        }
    }

    /**
     * The default accepts every edit-mode change.
     */
    public boolean onChangeEditMode(boolean b) {
        return true;
    }


    /**
     * Relies on mSurfaceView being non-null because its window token is needed to hide the
     * keyboard.
     */
    public void onClickActionBarMenu() {
        hideChildActionBar();
        KeyboardUtils.hideKeyboard(requireActivity(), mSurfaceView.getWindowToken());
    }

    /**
     * The keyboard is hidden first, and nCommandID goes unchanged to the engine's IRedoUndo.
     */
    public void onClickActionBarUndoRedo(int nCommandID) {
        IBinder windowToken = mSurfaceView.getWindowToken();
        KeyboardUtils.hideKeyboard(getActivity(), windowToken);
        EvInterface.getInterface().IRedoUndo(nCommandID);
    }

    /**
     * CSV documents get their own dialog and leave the back-press and save-and-finish flags
     * untouched. Other types set both flags to saveAndFinish, then send ON_SAVE_AS when
     * USE_SaveBack is on, else ON_SAVE.
     */
    public void onClickSaveDialog(final boolean saveAndFinish) {
        // 16 : CSV
        if(mDocInfo != null && mDocInfo.getDocType() == 16) {
            showCSVSaveDialog();
        } else {
            setBackPressSave(saveAndFinish);
            setSaveAndFinish(saveAndFinish);

            if(B2BConfig.USE_SaveBack()) {
                onActivityEvent(PhBaseDefine$ActivityMsg.ON_SAVE_AS, 0, 0, 0, 0);
            } else {
                onActivityEvent(PhBaseDefine$ActivityMsg.ON_SAVE, 0, 0, 0, 0);
            }
        }
    }

    /**
     * Also called directly from onBackKeyPressed after hideCalculator succeeds. On phones, the
     * ribbon and title bar come back only if the ribbon panel is not showing.
     */
    @Override
    public void onCalculatorDismiss() {
        mCalculatorFragment = null;
        if(Utils.isPhone(getActivity()) && !isShowingRibbonPanel()) {
            setRibbonVisibility(View.VISIBLE);
            showTitleBar();
        }
    }

    @Override
    public void onBeforeRibbonExpand() {
        hideCalculator();
        setSurfaceViewBackgroundChanged();
    }

    @Override
    public void onBeforeRibbonCollapse() {
        setSurfaceViewBackgroundChanged();
    }

    public void onBeforeSave(final SaveType eSaveType) {
        // Any save type other than SAVE_TEMP clears the flag, so it reflects only the latest save.
        isTempSave = eSaveType == SaveType.SAVE_TEMP;
    }

    public void onCreateFeature(Bundle savedInstanceState) {
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(Utils.isTablet(getActivity())) {
            if(mRibbonBar != null) mRibbonBar.onConfigurationChanged(newConfig);
        } else {
            if(mRibbonPanel != null) mRibbonPanel.onConfigurationChanged(newConfig);
        }

        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                // Night mode is not active, we're using the light theme
                onUiModeChanged(false, newConfig);
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                // Night mode is active, we're using dark theme
                onUiModeChanged(true, newConfig);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        CMLog.i("DocumentFragment", "[In][onDestroy]");
        super.onDestroy();

        // The password dialog settings are reset through static calls whenever doc info was
        // attached, even when the rest of the teardown is skipped.
        if(mDocInfo != null) {
            PasswordDialog.setOpenPassword(null);
            PasswordDialog.setReadOnly(false);
        }

        if(mIsNotDocInfoInit) {
            return;
        }

        // Passing a null token removes every pending callback and message, so queued work cannot
        // run after the handler is dropped.
        mDocHandler.removeCallbacksAndMessages(null);
        mDocHandler = null;

        // 외부 연동 CopyPaste가 아닌 경우 Clipboard Empty
        if(mDocFunction != null) {
            // Unless copy-paste is shared externally, pending clip data is cleared, and when
            // OfficeView holds no clipboard data the stored clipboard file is emptied.
            if(!B2BConfig.USE_ExternalCopyPaste()) {
                if(mDocFunction.hasPendingClipboard()) {
                    ClipboardHelper clipboardHelper = mDocFunction.clipboardHelper;
                    if(clipboardHelper != null) {
                        clipboardHelper.setClipData(null);
                    }
                }
                if(OfficeView.m_ClipBoardData == null) {
                    if(mDocFunction.clipboardHelper != null) {
                        // The store at ClipboardHelper.clipboardPath is opened, its slots are
                        // cleared, and it is marked modified before saveToFile writes it back.
                        ClipboardStore store = new ClipboardStore(ClipboardHelper.clipboardPath);
                        store.open("set", "");
                        store.clearSlots();
                        store.modified = true;
                        store.saveToFile();
                    }
                }
            }
            mDocFunction.release();
            mDocFunction = null;
        }

        if( getMainActionBar() != null ) {
            DocumentToolbarController cMainAction = getMainActionBar();

            // The find-and-replace panel holds back-references to a callback and the document
            // function; each is cut, the replace view is hidden if visible, and menu group 101 is
            // removed from its toolbar before the panel is detached.
            ReplaceController findReplacePanel = cMainAction.findReplacePanel;
            if( findReplacePanel != null ) {
                // ACTIONBAR 내부 View 해제
                findReplacePanel.callback = null;
                DocumentFunction docFunction = findReplacePanel.docFunction;
                if( docFunction != null ) {
                    docFunction.replaceCallback = null;
                }
                View replaceView = findReplacePanel.replaceView;
                if( replaceView != null && replaceView.getVisibility() == View.VISIBLE ) {
                    replaceView.setVisibility(View.GONE);
                }
                ActionBarMenuManager menuManager = findReplacePanel.menuManager;
                if( menuManager != null ) {
                    Toolbar toolbar = menuManager.toolbar;
                    if( toolbar != null ) {
                        Menu menu = toolbar.getMenu();
                        if( menu != null ) {
                            menu.removeGroup(101);
                        }
                    }
                }
                cMainAction.findReplacePanel = null;
            }

            if( cMainAction.ttsController != null ) {
                cMainAction.ttsController = null;
            }
            // The main action bar is cleared only after its panel has been detached through the
            // local reference cMainAction.
            setMainActionBar(null);
        }

        if( mSurfaceView != null ) {
            // The bitmap is recycled under bitmapLock, the same lock onDrawBitmap holds while it
            // compares bitmap and view sizes, so the two blocks cannot interleave.
            EvBaseView baseView = (EvBaseView) mSurfaceView;
            synchronized (baseView.bitmapLock) {
                Bitmap privateBitmap = baseView.privateBitmap;
                if( privateBitmap != null ) {
                    privateBitmap.recycle();
                    baseView.privateBitmap = null;
                }
            }
            baseView.stopDrawing();

            OverlayCanvas overlayCanvas = baseView.overlayCanvas;
            if( overlayCanvas != null ) {
                overlayCanvas.items.clear();
                Timer timer = overlayCanvas.timer;
                if( timer != null ) {
                    timer.cancel();
                    overlayCanvas.timer = null;
                }
                InfoTagSnackBar infoTag = overlayCanvas.infoTag;
                if( infoTag != null ) {
                    infoTag.isShowing = false;
                    infoTag.popup.dismiss();
                    infoTag.callback = null;
                    overlayCanvas.infoTag = null;
                }
                QuickScrollView quickScroll = overlayCanvas.quickScroll;
                if( quickScroll != null ) {
                    // Each quick-scroll handler loses its pending runnable before being nulled, so
                    // no delayed hide or scroll update fires after destruction.
                    Handler hideHandler = quickScroll.hideHandler;
                    if( hideHandler != null ) {
                        hideHandler.removeCallbacks(quickScroll.hideRunnable);
                        quickScroll.hideRunnable = null;
                        quickScroll.hideHandler = null;
                    }
                    Handler scrollHandler = quickScroll.scrollHandler;
                    if( scrollHandler != null ) {
                        scrollHandler.removeCallbacks(quickScroll.scrollRunnable);
                        quickScroll.scrollRunnable = null;
                        quickScroll.scrollHandler = null;
                    }
                    quickScroll.evInterface = null;
                    overlayCanvas.quickScroll = null;
                }
                baseView.overlayCanvas = null;
            }

            DocGestureHandler gestureHandler = baseView.gestureHandler;
            if( gestureHandler != null ) {
                gestureHandler.release();
                baseView.gestureHandler = null;
            }
            if( baseView.touchListener != null ) {
                baseView.touchListener = null;
            }

            // The shared icon cache's map is emptied, and both the map and the static instance are
            // nulled; this happens only when a surface view existed.
            ThemeIconCache iconCache = ThemeIconCache.getInstance();
            BitmapCacheMap cacheMap = iconCache.cacheMap;
            if( cacheMap != null ) {
                HashMap map = cacheMap.map;
                if( map != null ) {
                    map.clear();
                }
            }
            iconCache.cacheMap = null;
            ThemeIconCache.instance = null;

            mSurfaceView = null;
        }

        if( mGestureCtrl != null ) {
            mGestureCtrl.release();
            mGestureCtrl = null;
        }

        // 인터페이스 이벤드를 클리어 한다.
        setEngineClearListener();


        Utils.unbindDrawables(findViewById(R.id.root_view));

        stopRibbonUpdate();

        // The router's fragmentCache is cleared before the router reference is dropped.
        if(mUiCommandManager != null) {
            mUiCommandManager.fragmentCache.clear();
            mUiCommandManager.fragmentCache = null;
            mUiCommandManager = null;
        }

        // The SDK custom callback hears of destruction last, after all local teardown.
        if(B2BConfig.USE_CustomCallBack()) {
            InterfaceManager.getInstance().getSdkInterface().mICustomCallBack.customCallBack(IUserCustomCallBack.CALLBACK_TYPE.DESTORY);
        }
        CMLog.i("DocumentFragment", "[Out][onDestroy]");

    }

    @Override
    public void onDrawBitmap(int nZoomValue, int nPos, int nUpdateMode, int curState, int[] region, boolean isDetectedMedia) {

        DocSurfaceView correntView = mSurfaceView;
        boolean isPartialDraw = false;
        switch(nUpdateMode) {
            case 1:
            case 2:
            case 3:
            case 4:
                if(curState == 1) {
                    int l = region[0];
                    int t = region[1];
                    int r = region[2];
                    int b = region[3];

                    // The pad is frameIntervalMs times density, truncated. Example:
                    // frameIntervalMs 8 and density 2.5 give a pad of 20, so the region
                    // [100,200,300,400] becomes Rect(80,180,320,420).
                    int pad = (int) (correntView.frameIntervalMs * correntView.density);
                    correntView.dirtyRect = new Rect(l - pad, t-pad, r+pad, b+pad);
                } else {
                    correntView.dirtyRect = null;
                }

                isPartialDraw = true;
                break;
            default:
                correntView.dirtyRect = null;
                break;
        }

        if(isPartialDraw) {
            mSurfaceView.drawFrameRegion();
            // dirtyRect is reset after the partial draw so the next draw does not reuse a stale
            // region.
            mSurfaceView.dirtyRect = null;
        } else {

            // For values 27 and 61, when the quick scroll should show, its track height is
            // recomputed from the view height; then its hide timer is restarted while dragging, or
            // its thumb is moved to match the editor scroll position.
            if (nZoomValue == 27 || nZoomValue == 61) {
                if (shouldQuickScrollShow()) {
                    DocSurfaceView surfaceView = mSurfaceView;
                    OverlayCanvas overlayCanvas = surfaceView.overlayCanvas;
                    if (overlayCanvas != null) {
                        int height = surfaceView.getHeight();
                        QuickScrollView quickScroll = overlayCanvas.quickScroll;
                        // Example: a view height of 1000 with topOffset 50 and edgeOffset 30 gives
                        // a trackHeight of 920.
                        quickScroll.trackHeight = height - quickScroll.topOffset - quickScroll.edgeOffset;
                        if (!quickScroll.isDragging && quickScroll.getVisibility() == View.VISIBLE) {
                            quickScroll.updateLayout();
                        }
                        if (quickScroll.isDragging) {
                            // 스크롤 중에는 숨김 타이머를 다시 건다
                            Handler hideHandler = quickScroll.hideHandler;
                            if (hideHandler != null) {
                                hideHandler.removeCallbacks(quickScroll.hideRunnable);
                                quickScroll.hideHandler.postDelayed(quickScroll.hideRunnable, 1700L);
                            }
                        } else {
                            // With the numbers above the viewport is 970, and the thumb moves only
                            // when the document is taller than that and nCurPosY is within
                            // scrollRange.
                            int viewportHeight = quickScroll.trackHeight + quickScroll.topOffset;
                            EV.SCROLLINFO_EDITOR scrollInfo = quickScroll.evInterface.IGetScrollInfo_Editor();
                            int nHeight = scrollInfo.nHeight;
                            if (nHeight > viewportHeight) {
                                int scrollRange = nHeight - viewportHeight;
                                int nCurPosY = scrollInfo.nCurPosY;
                                if (nCurPosY <= scrollRange) {
                                    // 문서 스크롤 위치를 트랙 위치로 환산
                                    int trackHeight = quickScroll.trackHeight;
                                    // The scroll offset is scaled onto the track: a document
                                    // height of 2970 gives a scrollRange of 2000, and nCurPosY
                                    // 1000 with trackHeight 920 gives thumbPos 460. Positions
                                    // within edgeOffset of either end snap there; with edgeOffset
                                    // 30, 20 snaps to 0 and 900 snaps to 920.
                                    int thumbPos = (int) ((double) trackHeight / scrollRange * nCurPosY);
                                    quickScroll.thumbPos = thumbPos;
                                    int edgeOffset = quickScroll.edgeOffset;
                                    if (thumbPos < edgeOffset) {
                                        quickScroll.thumbPos = 0;
                                    } else if (thumbPos >= trackHeight - edgeOffset) {
                                        quickScroll.thumbPos = trackHeight;
                                    }
                                    quickScroll.invalidate();
                                    Handler scrollHandler = quickScroll.scrollHandler;
                                    // The first update creates the handler and
                                    // DelayedVisibilityRunnable; later updates cancel the pending
                                    // run and post it again, so it fires 200 ms after the last
                                    // scroll update.
                                    if (scrollHandler == null) {
                                        quickScroll.scrollHandler = new Handler();
                                        quickScroll.scrollRunnable = new DelayedVisibilityRunnable(quickScroll);
                                        quickScroll.scrollHandler.postDelayed(quickScroll.scrollRunnable, 200L);
                                    } else {
                                        scrollHandler.removeCallbacks(quickScroll.scrollRunnable);
                                        quickScroll.scrollHandler.postDelayed(quickScroll.scrollRunnable, 200L);
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (nZoomValue == 262 && mDocInfo.isAutoSaveTest() == false
                    && isTempSave == false) {
                ShareView shareView = mDocFunction.shareView;
                if (shareView == null || !shareView.exported) {
                    mDocFunction.runAction( EngineAction.DOC_BITMAP );
                }
            }

            // Alpha follows isDetectedMedia for every document type except 2, 5, 16, 19 and 20.
            int docType = mDocInfo.getDocType();
            if (docType != 2 && docType != 5 && docType != 16 && docType != 19 && docType != 20) {
                mSurfaceView.setAlpha(isDetectedMedia);
            }
            mSurfaceView.setGuiCallback(nZoomValue);
            mSurfaceView.drawFrame();

            // After the full frame is drawn, value 44 asks the engine to redraw the edit page
            // bitmap.
            if (nZoomValue == 44) {
                EvInterface.getInterface().IEditPageRedrawBitmap();
            } else if (nZoomValue == 262) {
                // 뷰 크기와 비트맵 크기가 다르면 다시 그리도록 요청
                synchronized (mSurfaceView.bitmapLock) {
                    // Holding the lock keeps onDestroy from recycling the bitmap between the null
                    // check and the size reads; drawHandler gets message 0 only when the sizes
                    // differ.
                    Bitmap privateBitmap = mSurfaceView.getPrivateBitmap();
                    if (privateBitmap != null && (mSurfaceView.getWidth() != privateBitmap.getWidth()
                            || mSurfaceView.getHeight() != privateBitmap.getHeight())) {
                        mSurfaceView.drawHandler.sendEmptyMessage(0);
                    }
                }
            }
        }

    }

    /**
     * Actions are ignored once mDocFunction is null, as it is after onDestroy.
     */
    public void onFunctionEvent( final EngineAction nAction ) {
        if( mDocFunction == null)
            return;

        mDocFunction.runAction( nAction );
    }


    /**
     * Handles mouse scroll events only and returns false on every path, so the event is never
     * reported as consumed.
     */
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Mouse Scroll event Check
        if(event.getAction() == MotionEvent.ACTION_SCROLL) {
            final int metaKey          = event.getMetaState();
            // The meta state must equal exactly CTRL_ON plus one side's flag; any extra modifier,
            // or both Ctrl keys held together, makes the wheel scroll instead of zoom.
            final boolean hasLeftCtrl  = ( metaKey == (MotionEvent.META_CTRL_ON | MotionEvent.META_CTRL_LEFT_ON) );
            final boolean hasRightCtrl = ( metaKey == (MotionEvent.META_CTRL_ON | MotionEvent.META_CTRL_RIGHT_ON) );
            float v	= event.getAxisValue(MotionEvent.AXIS_VSCROLL);

            if(hasLeftCtrl || hasRightCtrl) {
                // A positive VSCROLL zooms in and a negative one zooms out; zero does nothing.
                if(v > 0) {
                    onMouseWheelZoomUp();
                } else if(v < 0) {
                    onMouseWheelZoomDown();
                }
            } else {
                // The step scales 40 at 240 dpi by screen density: 480 dpi gives 80, and 160 dpi
                // gives 26.67, which rounds to 27.
                int nLine = Math.round(Utils.getDensityDpi( requireActivity() ) * 40.0F / 240.0F);
                int nCurPage = EvInterface.getInterface().IGetConfig().nCurPage;
                int nTotalPage = EvInterface.getInterface().IGetConfig().nTotalPages;
                // Type 2 scrolls with mode 1 for wheel down and mode 0 for wheel up; other types
                // use mode 6, with the sign of nLine giving the direction.
                if( mDocInfo.getDocType() == 2 ) {
                    if(v<0) {
                        EvInterface.getInterface().IScroll( 1, 40, 0, nLine, 0);
                    } else {
                        EvInterface.getInterface().IScroll( 0, 40, 0, -nLine, 0);
                    }
                } else {
                    // For type 3 the wheel turns pages at the edges instead of scrolling: up at
                    // the top past page 1 calls IMovePage(1, 0), and down with the bottom visible
                    // before the last page calls IMovePage(3, 0). Example: nHeight 2000, view
                    // height 800 and nCurPosY 1200 count as the bottom.
                    if( mDocInfo.getDocType() == 3 ) {
                        EV.PPT_SCROLLINFO_EDITOR pptStSi = EvInterface.getInterface().EV().getPptScrollinfoEditor();
                        // The object from getPptScrollinfoEditor is passed to
                        // IGetPPTScrollInfo_Editor before its fields are read.
                        EvInterface.getInterface().IGetPPTScrollInfo_Editor( pptStSi );

                        if(pptStSi.nCurPosY <= 0 && v > 0 && nCurPage > 1) {
                            EvInterface.getInterface().IMovePage( 1, 0 );
                            return false;
                        }
                        if ((pptStSi.nHeight <= (mSurfaceView.getHeight()+pptStSi.nCurPosY)) && v < 0 && nCurPage < nTotalPage ) {
                            EvInterface.getInterface().IMovePage( 3, 0 );
                            return false;
                        }
                    }
                    if(v<0) {
                        EvInterface.getInterface().IScroll( 6, 40, 0, nLine, 0);
                    } else {
                        EvInterface.getInterface().IScroll( 6, 40, 0, -nLine, 0);
                    }
                }
            }
            return false;
        }

        return false;
    }

}
