/*
 * Connects an HWP document editor screen to the document engine and keeps its extra views in step
 * with the current mode. It switches between read, edit, mobile (no-margin), print and web view
 * modes, with matching ribbon and pen-drawing changes. It also runs a ruler and gridlines,
 * text-to-speech, memos, hyperlinks, bookmarks, spell checking and table-cell error messages.
 * Engine callbacks arrive through the listener interfaces registered in setEngineListener and are
 * turned into onCommand calls or action-bar commands. The ruler is bound in onActivityCreated and
 * released in onDestroy, so showRuler and the bitmap callbacks rely on calls that fall between
 * those two.
 */
package com.privenex.document.hwp;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import annotation2.NonNull2;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentRuntimeException;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.EngineAction;
import com.privenex.office.InteractionMode;
import com.privenex.office.PhBaseDefine$ActivityMsg;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.DocView;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommandParams;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex.R;
import com.privenex.branovex.common.RulerHideRunnable;
import com.privenex.branovex.common.RulerMarginRunnable;
import com.privenex.branovex.common.RulerView;
import com.privenex.porting.B2BConfig;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.ActionBarCommand;
import unnamed.BundleUtils3;
import unnamed.ClickAttrInflaterFactory;
import unnamed.CommandClassNames;
import unnamed.CommandResult;
import unnamed.DocFunction;
import unnamed.DocumentOpenState;
import unnamed.DocumentViewerPresenter;
import unnamed.EditAction;
import unnamed.EditorPresenter;
import unnamed.GestureEventQueue;
import unnamed.HwpContextMenu;
import unnamed.InlineMenuPopup;
import unnamed.RecentBookmarkPopup;
import unnamed.ViewerController;
import unnamed.WordCommandMapper;

/**
 * Implements the word, spell-check and table-cell engine listener interfaces, which receive
 * callbacks only between setEngineListener and setEngineClearListener.
 */
public class HwpEditorFragment extends EvBaseEditorFragment
        implements EvListener.EngineWordListener, EvListener.SpellCheckListener, EvListener.TableCellListener {

    /**
     * Logging tag; it is used only by the missing-note branch of onRefNote.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Assigned in onActivityCreated and set back to null in onDestroy; showRuler reads it without
     * a null check, so ruler toggling must happen while it is bound.
     */
    private RulerView mRulerView;
    /**
     * Created in onTotalLoadComplete only when the engine reports a bookmark page above 0, and
     * dismissed in onDestroy.
     */
    private RecentBookmarkPopup mRecentBookmarkPopup;

    @Override
    public CommandResult onCommand(String strType, Bundle param) {
        // When a memo-show command carries "on" = true, view mode 1 is queued on mDocHandler; it
        // runs after this call and the base handling, and it checks mEvInterface again at that
        // time.
        if(CommandClassNames.memoShowCommandName.equals(strType) && param != null) {
            boolean bShow = (boolean)param.getBoolean("on", false);
            if(bShow && mDocHandler != null) {
                mDocHandler.post(() -> {
                    if(mEvInterface != null)
                        mEvInterface.ISetViewMode(1);
                });
            }
        }

        // The base class handles every command, including the memo one above; this method only
        // adds work before and after it.
        CommandResult cResult = super.onCommand(strType, param);

        // After a page-divide or new-page command (matched case-insensitively, unlike the memo
        // check), the input processor's editable buffer is cleared.
        if(CommandClassNames.wordPageDivideCommandName.equalsIgnoreCase(strType) || CommandClassNames.wordNewPageCommandName.equalsIgnoreCase(strType))
        {
            if(mInputProc != null)
                mInputProc.clearEditable();
        }

        return cResult;
    }

    @Override
    public void changeReadMode(boolean isReadMode) {
        // Order matters: base state first, then the engine read-mode command, then ribbon
        // visibility, then setReadMode, and the action-bar refresh runs last, after the read-mode
        // flag has been stored.
        super.changeReadMode(isReadMode);

        if (isReadMode) {

            onCommand(CommandClassNames.wordViewReadModeCommandName, EvCommandParams.makeOnParam());

            // Pen drawing is ended only when entering read mode; leaving read mode does not
            // restart it.
            endPenDraw();

            setRibbonVisibility(View.GONE);
        } else {
            onCommand(CommandClassNames.wordViewReadModeCommandName, EvCommandParams.makeOffParam());

            setRibbonVisibility(View.VISIBLE);
        }

        setReadMode(isReadMode);
        getMainActionBar().runCommand(ActionBarCommand.CHANGE_READ_MODE);
    }

    @Override
    public void doChangeActionMode(boolean isOn) {
        // Nothing happens unless the action bar exists and its menu manager reports undo/redo as
        // enabled.
        if (getMainActionBar() == null)        return;
        if (getMainActionBar().actionBarMenuManager != null && getMainActionBar().actionBarMenuManager.areUndoRedoEnabled()) {
            // A refused switch (password-protected or template document) forces isOn to false, so
            // requesting edit mode on such a document leaves view mode on and the status bar in
            // its off state.
            if( !onChangeEditMode(isOn) )   isOn = false;
            setViewMode(!isOn);
            changeStatusBar(isOn, R.color.word_statusbar_color);
        }
    }

    @Override
    public void doMobileView() {
        super.doMobileView();

        // The base call has already flipped the mobile-view state, so the check reads the new
        // state: no-margin mode when mobile, print mode otherwise.
        if( isMobileView() )
        {
            onCommand(CommandClassNames.wordViewNoMarginModeCommandName, EvCommandParams.makeOnParam());
            endPenDraw();
        }
        else
            onCommand(CommandClassNames.wordViewPrintModeCommandName, EvCommandParams.makeOnParam());
    }

    @Override
    public InlineMenuPopup getInlineMenu() {
        // The context menu is built lazily once; while canMakeInlineMenu is false the field stays
        // null and null is returned.
        if(mEditorInlineMenu == null) {
            if (canMakeInlineMenu()) mEditorInlineMenu = new HwpContextMenu(this, mView);
        }

        return mEditorInlineMenu;
    }

    @Override
    public boolean hasClipboardData() {
        // The cast relies on onCreateBase having stored a DocFunction in mDocFunction.
        return ((DocFunction)mDocFunction).hasClipboardData();
    }

    @Override
    public void onActionBarEvent(int type_id, Object... args) {
        // Event 2 toggles read mode, and event 1 flips between print and web view based on the
        // current mobile state. Each other event goes to the base class.
        switch( type_id )
        {
            case 2:
                toggleReadMode();
                break;
            case 1:
                if( isMobileView() )
                {
                    onCommand(CommandClassNames.wordViewPrintModeCommandName, EvCommandParams.makeOnParam());
                    setRibbonVisibility(View.VISIBLE);
                }
                else
                {
                    onCommand(CommandClassNames.wordViewWebModeCommandName, EvCommandParams.makeOnParam());
                    endPenDraw();
                    setRibbonVisibility(View.GONE);
                }
                break;
            default:
                super.onActionBarEvent(type_id, args);
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try
        {
            // If the base setup throws DocumentRuntimeException, the fragment finishes and skips
            // the ruler binding, so mRulerView stays null.
            super.onActivityCreated(savedInstanceState);
        }
        catch (DocumentRuntimeException e) {
            finish();
            return ;
        }

        // The parent of the docViewLayout view is used as the search root for both the document
        // view and the base view.
        mRulerView = (RulerView)findViewById(R.IdRes.ruler_view);
        View v = (View)findViewById(R.IdRes.docViewLayout).getParent();
        // bind the ruler to the document views and its enclosing frame
        mRulerView.docView = (DocView) v.findViewById(R.IdRes.docViewLayout);
        mRulerView.baseView = (EvBaseView) v.findViewById(R.IdRes.EvBaseView);
        mRulerView.rulerBitmap = null;
        // rulerRoot is the ruler's direct parent frame, and the balloon label is looked up inside
        // that frame.
        mRulerView.rulerRoot = (FrameLayout) mRulerView.getParent();
        mRulerView.balloonText = (TextView) mRulerView.rulerRoot.findViewById(R.IdRes.ruler_balloon);

        // Focus is requested on the document view unless the configured company matches the one
        // constant compared here.
        if(B2BConfig.COMPANY != B2BConfig.COMPANY_LIST.HYUNDAI_IT){
            mView.requestFocus();
            mView.requestFocusFromTouch();
        }

        // For open type 1, the document is marked fully loaded right away.
        if(mDocInfo.getOpenType() == 1)
            mDocInfo.setTotalLoadComplete();

        // The command enable rule is built last, because it needs the gesture controller created
        // in onCreateBase and the document info.
        mCommandEnableRule = new WordCommandMapper(mGestureCtrl, mDocInfo);
    }

    @Override
    public void onActivityEvent(PhBaseDefine$ActivityMsg msg, int arg1, int arg2, int arg3, int arg4, Object... args) {
        // The cursor is drawn only while the surface view has focus; every other message goes to
        // the base class.
        if( msg == PhBaseDefine$ActivityMsg.ON_NEED_TO_CURSOR_DRAW )
        {
            if( mSurfaceView.isFocused() )
                mSurfaceView.drawCursor();
        }
        else
            super.onActivityEvent(msg, arg1, arg2, arg3, arg4, args);
    }

    @Override
    public int onActivityMsgProc(int nMsgID, int nPage, int nIndex, int nRectLeft, int nRectTop, Object objData) {
        // Messages 5 and 12 are still passed to the base class, but they always return 1, whatever
        // the base returns.
        switch( nMsgID )
        {
            case 5:
                // In TTS mode outside mobile view, view mode 1 is set before the base class
                // handles message 5.
                if( getActionMode() == InteractionMode.TTS && !isMobileView() )
                    EvInterface.getInterface().ISetViewMode(1);
                super.onActivityMsgProc(nMsgID, nPage, nIndex, nRectLeft, nRectTop, objData);
                return 1;

            case 12:
                if( getActionMode() == InteractionMode.TTS && isMobileView() )
                {
                    // Speech ends when exactly one of the two comparisons holds, for example nPage
                    // 3, nIndex 1 (true) with nRectLeft 0, nRectTop 5 (false).
                    if( (nPage > nIndex) != (nRectLeft > nRectTop) )
                    {
                        if( getMainActionBar() != null )
                            getMainActionBar().runCommand(ActionBarCommand.END_TEXT_SPEECH);
                    }
                }
                super.onActivityMsgProc(nMsgID, nPage, nIndex, nRectLeft, nRectTop, objData);
                return 1;

            default:
                return super.onActivityMsgProc(nMsgID, nPage, nIndex, nRectLeft, nRectTop, objData);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The base class sees every result, but only resultCode -1 (Android's RESULT_OK) gets the
        // extra handling below.
        if( resultCode != -1 )
            return;

        switch(requestCode)
        {
            // Request 8 applies a bookmark result; requests 17 and 18 are forwarded to the
            // document function with a first argument of 3.
            case 8:
                this.onResultInsertBookmarkActivity(data);
                break;
            case 17:
            case 18:
                mDocFunction.handleActivityResult(3, requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Intentionally does nothing for this editor.
     */
    @Override
    public void onAssertTOC(boolean bAssert) {
    }

    @Override
    public void onBackKeyPressed() {
        // With no action mode, the press goes straight to the base, and the TTS and inline-menu
        // checks are skipped.
        if(getActionMode() == null) {
            super.onBackKeyPressed();
            return;
        }

        // Priority order: leave TTS, else dismiss a showing inline menu, else let the base class
        // handle the press. Each branch consumes the press.
        if( getActionMode() == InteractionMode.TTS && getMainActionBar() != null )
        {
            getMainActionBar().runCommand(ActionBarCommand.EXIT_TTS);
            return ;
        }

        // Calling getInlineMenu here may create the menu lazily the first time.
        if(getInlineMenu().isShowing()) {
            getInlineMenu().dismiss();
            return;
        }

        super.onBackKeyPressed();
    }

    @Override
    public boolean onChangeEditMode(boolean bEditable) {

        // ReadOnly 모드로 여는 암호 문서를 Edit 모드로 전환 못하게 한다.
        if(mDocInfo.isPassword() && bEditable)
            return false;

        // Template Document ReadOnly 모드로 열고 Edit 모드로 전환 못하게 한다.
        if(((DocumentOpenState)mDocInfo).isTemplate)
            return false;

        // Entering edit mode shows the ruler only when the ruler UI command's state is 3 and
        // restores gridlines from properties; leaving it hides both. true is returned only after
        // both guards above pass.
        if(bEditable) {
            showRuler(mUiCommandManager.getCommand(CommandClassNames.uiViewRulerCommandName).state == 3);
            showGridlines(true);
        } else {
            showRuler(false);
            showGridlines(false);
        }
        return true;
    }

    @Override
    public void onCreateBase() {
        // mView and mSurfaceView point to the same EvBaseView, and it is assigned before
        // onCreateBaseExt and the helpers that take this fragment.
        mView = mSurfaceView = (EvBaseView) findViewById(R.IdRes.EvBaseView);
        onCreateBaseExt();
        mDocFunction = new DocFunction(this);
        mGestureCtrl = new EditorPresenter(this);
        mPrintHelper = new ViewerController(this);
    }

    @Override
    public void onCreateExtension() {
        // The main action bar presenter is created with the fragment's context, which must be
        // attached at this point.
        setMainActionBar(new DocumentViewerPresenter(requireContext()));
    }

    @Override
    public void onCreateFeature(Bundle bundle) {
        // The AI feature flag is put into the bundle before the base class reads it.
        bundle.putBoolean("key_feature_ai", B2BConfig.USE_AI());
        super.onCreateFeature(bundle);
    }

    @Override
    public View onCreateView(@NonNull2 LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated through the click-attribute factory, and its root must be an
        // OfficeRootFrameLayout, or IllegalArgumentException is thrown.
        View view = ClickAttrInflaterFactory.install(inflater, this).inflate(R.layout.main_word, container, false);
        if (view instanceof OfficeRootFrameLayout) {
            ((OfficeRootFrameLayout) view).setOnDispatchTouchEvent(this);

            // On tablets the main drawer is locked closed.
            if (Utils.isTablet(getApplicationContext())) {
                DrawerLayout dl = (DrawerLayout)view.findViewById(R.IdRes.main_drawer);
                dl.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            return view;
        } else {
            throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
        }
    }

    @Override
    public void onDestroy() {
        // Ruler drawables are unbound and its references dropped first; then the bookmark popup
        // and any active TTS are closed, and the base class is destroyed last.
        if( mRulerView != null )
        {
            if( mRulerView.rulerRoot != null )
            {
                Utils.unbindDrawables(mRulerView.rulerRoot);
                mRulerView.rulerRoot = null;
            }
            if( mRulerView.callback != null )
                mRulerView.callback = null;
            mRulerView = null;
        }

        if(mRecentBookmarkPopup != null) {
            mRecentBookmarkPopup.dismiss();
            mRecentBookmarkPopup = null;
        }

        if( getActionMode() == InteractionMode.TTS )
        {
            if( getMainActionBar() != null )
                getMainActionBar().runCommand(ActionBarCommand.EXIT_TTS);
        }

        super.onDestroy();
    }

    @Override
    public void onDrawBitmap(int nWidth, int nHeight, int nPosX, int nPosY, int[] pixels, boolean bSet) {
        // A callback with width 2 switches the surface's FPS counter off if it is enabled.
        if(nWidth == 2 && mSurfaceView.getFPS().enabled) {
            mSurfaceView.getFPS().enabled = false;
        }

        // The ruler is redrawn before the base class handles the new page bitmap.
        if( mRulerView != null && mRulerView.isShown() )
            mRulerView.redraw();

        super.onDrawBitmap(nWidth, nHeight, nPosX, nPosY, pixels, bSet);

        // The edit status is a bit set read here as 2 = can undo, 1 = can redo, 0x10 = modified.
        // For example, 0x12 sets undo and modified, so the undo/redo buttons are refreshed.
        long editStatus = EditAPI.getInstance().getEditStauts();
        boolean isCanUndo = (editStatus & 2L) == 2L;
        boolean isCanRedo = (editStatus & 1L) == 1L;
        boolean isModify = (editStatus & 0x10L) != 0L;

        if (isCanUndo || isCanRedo || isModify)
            getMainActionBar().runCommand(ActionBarCommand.UPDATE_ACTIONBAR_UNDO_REDO);
    }

    @Override
    public String onGetCalcDateTime(String strDatetime) {
        // Builds a relative label for a memo timestamp. A string that fails to parse gives the
        // "empty property" string, and a parsed one is compared field by field with the current
        // time.
        Date dateFormat = null;
        String strRet = "";

        // The trailing Z is matched as a literal character, so the parsed time is read in the
        // default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        try {
            dateFormat = simpleDateFormat.parse(strDatetime);
        } catch (ParseException e) {
            CMLog.trace(e.getStackTrace());
            strRet = getResources().getString(R.string.fm_property_empty);
            return strRet;
        }

        Calendar calMemo = Calendar.getInstance();
        Calendar calNow = Calendar.getInstance();

        calMemo.setTime(dateFormat);
        calNow.setTime(new Date(System.currentTimeMillis()));

        // These are differences of single calendar fields, not elapsed time, so each can be
        // negative; a memo at 10:50 read at 11:05 gives hourView 1 and minuteView -45.
        int yearView = calNow.get(Calendar.YEAR) - calMemo.get(Calendar.YEAR);
        int monthView = calNow.get(Calendar.MONTH) - calMemo.get(Calendar.MONTH);
        int dateView = calNow.get(Calendar.DATE) - calMemo.get(Calendar.DATE);
        int hourView = calNow.get(Calendar.HOUR_OF_DAY) - calMemo.get(Calendar.HOUR_OF_DAY);
        int minuteView = calNow.get(Calendar.MINUTE) - calMemo.get(Calendar.MINUTE);

        simpleDateFormat = (SimpleDateFormat)SimpleDateFormat.getDateInstance(SimpleDateFormat.LONG, Locale.getDefault());

        // The recent branch needs no year or month difference and a day difference no larger than
        // the calendar's maximum week-of-month count.
        if( yearView <= 0 && monthView <= 0 && dateView <= calMemo.getMaximum(Calendar.WEEK_OF_MONTH) )
        {
            if( dateView > 0 )
            {
                // One day back gives the "yesterday" string; more days give the weekday name,
                // since getWeekdays is indexed by DAY_OF_WEEK values 1 to 7.
                if( dateView == 1 )
                    strRet = this.getString(R.string.string_memo_before_yesterday);
                else
                {
                    DateFormatSymbols symbol = simpleDateFormat.getDateFormatSymbols();
                    strRet = symbol.getWeekdays()[calMemo.get(Calendar.DAY_OF_WEEK)];
                }
            }
            else if( hourView > 0 )
            {
                // One hour apart with negative minutes means under an hour: minute = 59 - 50 + 1 +
                // 5 = 15 for 10:50 read at 11:05.
                if( hourView == 1 && minuteView < 0 )
                {
                    int minute = calMemo.getMaximum(Calendar.MINUTE) - calMemo.get(Calendar.MINUTE) + 1 + calNow.get(Calendar.MINUTE);
                    strRet = this.getString(R.string.string_memo_before_minute, minute);
                }
                else
                    strRet = this.getString(R.string.string_memo_before_hour, hourView);
            }
            else if( minuteView > 0 )
                strRet = this.getString(R.string.string_memo_before_minute, minuteView);
            else
                strRet = this.getString(R.string.string_memo_before_second);
        }
        else
        {
            // For the previous month, days = 31 - memoDay + nowDay, using the largest month
            // length, so memo day 29 read on day 2 gives 4 and shows the weekday in parentheses.
            if( monthView == 1 && dateView < 0 )
            {
                int date = calMemo.getMaximum(Calendar.DAY_OF_MONTH) - calMemo.get(Calendar.DAY_OF_MONTH) + calNow.get(Calendar.DAY_OF_MONTH);
                if( date <= calMemo.getMaximum(Calendar.WEEK_OF_MONTH) )
                {
                    DateFormatSymbols symbol = simpleDateFormat.getDateFormatSymbols();
                    strRet = "(" + symbol.getWeekdays()[calMemo.get(Calendar.DAY_OF_WEEK)] + ")";
                }
                else
                {
                    SimpleDateFormat temp = (SimpleDateFormat)SimpleDateFormat.getDateInstance(SimpleDateFormat.LONG, Locale.getDefault());
                    strRet = temp.format(dateFormat);
                }
            }
            else
            {
                // Every other case, such as another year or more than a month back, shows the
                // locale's long date.
                SimpleDateFormat temp = (SimpleDateFormat)SimpleDateFormat.getDateInstance(SimpleDateFormat.LONG, Locale.getDefault());
                strRet = temp.format(dateFormat);
            }
        }

        return strRet;
    }

    @Override
    public Bitmap onGetRulerBarBitmap(int nWidth, int nHeight) {

        // The ruler bitmap is reused when the size matches. A different size (say 800x40, then
        // 1280x40) recycles it and allocates a new ARGB_8888 bitmap, and a zero dimension or an
        // unbound ruler gives null.
        if(mRulerView != null && nWidth != 0 && nHeight != 0) {

            Bitmap bm = mRulerView.rulerBitmap;
            if(bm == null)
                mRulerView.rulerBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
            else if(bm.getWidth() != nWidth || bm.getHeight() != nHeight) {
                bm.recycle();
                mRulerView.rulerBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
            }
            return mRulerView.rulerBitmap;
        }
        return null;
    }

    @Override
    public void onInlineMenuEvent(EditAction what) {
        switch(what)
        {
            case HYPERLINK:
            {
                Bundle params = getProperties(CommandClassNames.hyperLinkCommandName);

                Bundle arg;
                // Link type 1 opens the hyperlink UI as a bookmark link and any other type as a
                // URL; the current hyperlink fields are copied into the argument bundle.
                if(params.getInt("hyperlink-link-type", 0) == 1)
                    arg = EvCommandParams.makeStringTypeParam("bookmark");
                else
                    arg = EvCommandParams.makeStringTypeParam("url");

                EvCommandParams.copyHyperlinkParam(arg, params);

                onCommand(CommandClassNames.uiHyperLinkCommandName, arg);
                break;
            }
            case HYPERLINK_LINK_CONNECT:
            {
                // Type 1 runs the engine hyperlink command with "run" and type 2 hands it to the
                // hyperlink UI command; other types do nothing.
                Bundle params = EvCommandParams.makeStringTypeParam("run");

                String name = CommandClassNames.hyperLinkCommandName;
                Bundle properties = getProperties(name);

                EvCommandParams.copyHyperlinkParam(params, properties);

                int nType = properties.getInt("hyperlink-link-type", 0);

                if(nType == 1)
                    onCommand(name, params);
                else if(nType == 2)
                    onCommand(CommandClassNames.uiHyperLinkCommandName, params);
                break;
            }
            case ADD_MEMO :
            {
                // The engine memo command 9 is issued with memo id -1 before the insert command,
                // which carries the configured memo author.
                EV.MEMO_CMD_DATA memoData = mEvInterface.getMemoCmdData();
                memoData.nMemoId = -1;
                mEvInterface.IMemoCommand(9, memoData);
                Bundle paramBundle = new Bundle();
                paramBundle.putString("memo-author", B2BConfig.Get_MemoAuthor(getContext()));
                onCommand(CommandClassNames.memoInsertCommandName, paramBundle);
            }
            break;

            case MEMO_EDIT :
            {
                // Memo editing is started with an empty parameter bundle.
                Bundle paramBundle = new Bundle();
                onCommand(CommandClassNames.memoEditCommandName, paramBundle);
            }
            break;

            default:
                super.onInlineMenuEvent(what);
                break;
        }
    }


    @Override
    public void onMemoResult(int nResult, int nMemoId) {
        // Results 0 and 2 bring the soft keyboard back and update the caret position; other
        // results are ignored.
        if (nResult == 0 || nResult == 2) {

            Bundle params = BundleUtils3.createBundle("on", true);
            onCommand(CommandClassNames.uiSoftKeyboardName, params);
            if(mInputProc != null)
                mInputProc.updateCaretPos();
        }
    }

    @Override
    public void onOpenComplete() {
        super.onOpenComplete();

        // The document author is set after the base completion handling, and then gridlines are
        // applied from the saved preference.
        EvInterface.getInterface().ISetDocAuthor(B2BConfig.Get_DocumentAuthor(getContext()));

        setGridlines();
        CMLog.endTimeTrace("onOpenComplete", mStartTime);
    }

    @Override
    public void onPaperLayoutMode() {

    }

    @Override
    public void onRefNote(int nNoteResult) {
        // Results 0 and 3 reopen the keyboard, update the caret, then queue an engine caret move
        // (5, 0) on mDocHandler; -1 is only logged.
        switch(nNoteResult)
        {
            case 0:
            case 3:
                Bundle paramBundle = BundleUtils3.createBundle("on", true);
                onCommand(CommandClassNames.uiSoftKeyboardName, paramBundle);
                if(mInputProc != null)
                    mInputProc.updateCaretPos();

                if (mDocHandler != null)
                    mDocHandler.post(() -> {
                        if(mEvInterface != null)
                            mEvInterface.ICaretMove(5, 0);
                    });
                break;
            case -1:
                CMLog.e(TAG, "[onRefNote] eEV_REF_NOTE_NOT_EXIST");
                break;
            default:
                break;
        }
    }

    @Override
    public void onSpellCheck(String CharNumber, int nMisspellSta, int nMisspellEnd, int nLeft, int nTop, int nRight, int nBottom, int nCurSta, int nCurEnd) {

        // Nothing is queued unless spell checking was switched on through onUiCommandResult.
        if(mbSpellCheck) {
            GestureEventQueue queue;
            // lazily create the shared queue
            synchronized (GestureEventQueue.class) {
                queue = GestureEventQueue.instance;
                if (queue == null) {
                    queue = new GestureEventQueue();
                    GestureEventQueue.instance = queue;
                }
            }
            mSpellCheckMgr = queue;
            // The shared queue's activity reference is overwritten on every callback with this
            // fragment's current activity.
            queue.activity = getActivity();
            mSpellCheckMgr.queueEvent(CharNumber, nMisspellSta, nMisspellEnd, nLeft, nTop, nRight, nBottom, nCurSta, 0);
        }
    }

    @Override
    public void onStop() {
        // In TTS mode, speech is ended on stop only while the screen is on, so turning the screen
        // off does not end it here.
        if( getActionMode() == InteractionMode.TTS )
        {
            PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);

            if( pm.isScreenOn() )
            {
                if( getMainActionBar() != null )
                    getMainActionBar().runCommand(ActionBarCommand.END_TEXT_SPEECH);
            }
        }

        super.onStop();
    }

    @Override
    public void onSyncEngineBitmap() {

        // After the base sync, landscape applies the zoom call shown and portrait applies view
        // mode 1; then page thumbnails are requested.
        super.onSyncEngineBitmap();

        if( getOrientation() == Configuration.ORIENTATION_LANDSCAPE )
            EvInterface.getInterface().ISetZoom(0, 6000, 0, 0,0,0,0,0,0,0,0);
        else
            EvInterface.getInterface().ISetViewMode(1);

        mDocFunction.doAction(EngineAction.GET_PAGE_THUMBNAIL);

        // Ruler restoration and the first-screen action-bar command are queued on mDocHandler, so
        // they run after this callback returns.
        mDocHandler.post(() -> {
            if( !isViewMode() )
            {
                showRuler(mUiCommandManager.getCommand(CommandClassNames.uiViewRulerCommandName).state == 3);
            }

            getMainActionBar().runCommand(ActionBarCommand.CHANGE_SCREEN_FIRST);
        });

    }

    @Override
    public void onTableCellEqual(boolean bEqual, int nErrInfo) {

        // Only error code 7 produces a message; bEqual is not read.
        if(nErrInfo == 7) {
            ToastManager.INSTANCE.onMessage(this, R.string.toastpopup_sheet_table_error);
        }

    }

    @Override
    public void onTableCellSeparate(int nNewTableType, int nWrongValue) {

        Resources res = getApplicationContext().getResources();
        String msg = null;

        // Type 3 formats the value-field error with 1 and the wrong value, and type 2 formats the
        // wrong-row message; other types leave msg null, so no toast appears.
        switch( nNewTableType )
        {
            case 3:
                msg = res.getString(R.string.dm_value_field_err);
                msg = String.format(msg, 1, nWrongValue);
                break;
            case 2:
                msg = res.getString(R.string.toastpopup_word_table_cell_separate_wrong_row_value);
                msg = String.format(msg, nWrongValue);
                break;
        }

        if( msg != null )
            ToastManager.INSTANCE.onMessage(getApplicationContext(), msg);
    }

    @Override
    public void onTextToSpeechString(String strTTS) {
        // The text to speak is passed to the action bar, which is null-checked first.
        if( getMainActionBar() != null )
            getMainActionBar().runCommand(ActionBarCommand.SPEAK_TEXT_SPEECH_STRING, strTTS);
    }

    @Override
    public void onTotalLoadComplete() {
        super.onTotalLoadComplete();

        // The popup's top offset adds status bar, action bar and margin heights, for example 24 +
        // 56 + 8 = 88 pixels.
        if (EvInterface.getInterface().IBookmarkInfo().nPage > 0)
        {
            int t = Utils.getStatusBarHeight(getWindow());
            t += (getMainActionBar().actionBarView == null) ? 0 : getMainActionBar().actionBarView.getHeight();
            t += getResources().getDimensionPixelSize(R.dimen.common_notification_top_margin);
            mRecentBookmarkPopup = new RecentBookmarkPopup(getActivity(), findViewById(android.R.id.content), t);
            mRecentBookmarkPopup.showAtLocation(mRecentBookmarkPopup.anchorView, Gravity.TOP|Gravity.END, 0, mRecentBookmarkPopup.popupOffset);
        }

    }

    @Override
    public void onTrackReviewModeInfo(int reviewMode) {
        // The current track-changes enabled flag is kept, and only the review mode is changed.
        mEvInterface.ISetTrackChangesMode(mEvInterface.IGetTrackChangesModeInfo().bTrackEnabled ? true : false, reviewMode);
    }

    @Override
    public void onUiCommandResult(String command, Bundle param) {

        // An empty command is ignored, and a null param becomes an empty bundle, so the Bundle
        // reads below never see null.
        if(TextUtils.isEmpty(command))
            return;

        if(param == null)
            param = new Bundle();

        if(command.equals(CommandClassNames.uiTTSCommandName)) {
            // TTS requests are dropped while TalkBack is running; "read-from-here" starts at the
            // cursor (true) and "read-all" passes false.
            if(Utils.isUsingTalkBackService(getApplicationContext()) == true)
                return;
            String strType = param.getString("type");
            if(!TextUtils.isEmpty(strType)) {
                if(strType.equals("read-from-here")) {
                    initTTS(true);
                } else if(strType.equals("read-all")) {
                    initTTS(false);
                }
            }
            return;
        }
        else if(command.equals(CommandClassNames.uiViewRulerCommandName)) {
            boolean showRuler = param.getBoolean("on", false);
            showRuler(showRuler);
            return;
        } else if (command.equals(CommandClassNames.uiSpellCheckCommandName)){
            // A missing "on" key reads as false, which turns spell checking off.
            mbSpellCheck = param.getBoolean("on");
            return;
        }

        super.onUiCommandResult(command, param);
    }

    @Override
    public void setEngineClearListener() {
        // Mirrors setEngineListener, clearing the same three registrations.
        EvInterface.getInterface().ISetWordListener(null, null, null);
        EvInterface.getInterface().ISetSpellCheckListener(null);
        EvInterface.getInterface().ISetTableCellListener(null);
    }

    @Override
    public void setEngineListener() {
        // The word listener gets this fragment twice plus mDocFunction, which onCreateBase must
        // have created first.
        EvInterface.getInterface().ISetWordListener(this, this, mDocFunction);
        EvInterface.getInterface().ISetSpellCheckListener(this);
        EvInterface.getInterface().ISetTableCellListener(this);
    }

    @Override
    public void setRibbonVisibility(int visibility) {
        super.setRibbonVisibility(visibility);

        // In mobile view on a phone, the ribbon panel stays hidden even when the base class makes
        // the ribbon visible.
        if( isMobileView() && visibility == View.VISIBLE && !Utils.isTablet(getActivity()) )
        {
            if( mRibbonPanel != null )
                mRibbonPanel.getView().setVisibility(View.GONE);
        }
    }

    private void onResultInsertBookmarkActivity(Intent data) {
        // Only mode 1 passes the entered name to the engine; a missing extra gives -1 and is
        // ignored.
        int mode = data.getIntExtra("bookmark_mode", -1);

        if( mode == 1 )
        {
            String inputText = data.getStringExtra("bookmark_name");
            mEvInterface.IBookmarkEditor(mode, inputText);
        }
    }

    private void setGridlines() {
        // The saved preference defaults to false, and the result is passed straight to the
        // engine's grid guides.
        boolean show = RuntimeConfig.getInstance().getBooleanPreference(getApplicationContext(), "key_word_gridlines", false);
        mEvInterface.ISetGridGuides(show, false, 0);
    }

    private void showGridlines(boolean show) {
        // Showing turns gridlines on, and saves true, only when the property "value" is true.
        // Hiding copies the engine's current grid state into "value", sends the command with "on"
        // false and saves false.
        if(show) {
            Bundle param = getProperties(CommandClassNames.wordViewGridlinesCommandName);

            boolean value = param.getBoolean("value");
            if(value) {
                onCommand(CommandClassNames.wordViewGridlinesCommandName, EvCommandParams.makeOnParam());
                RuntimeConfig.getInstance().setBooleanPreference(getApplicationContext(), "key_word_gridlines", true);
            }
        } else {

            Bundle param = BundleUtils3.createBundle("on", false);
            EV.BWPGRID gridInfo = EvInterface.getInterface().EV().getBwpGrid();
            EvInterface.getInterface().IGetGridGuides(gridInfo);
            param.putBoolean("value", gridInfo.bShow);
            onCommand(CommandClassNames.wordViewGridlinesCommandName, param);
            RuntimeConfig.getInstance().setBooleanPreference(getApplicationContext(), "key_word_gridlines", false);
        }
    }

    private void showRuler(boolean show) {
        // Showing makes the ruler frame visible and applies margins 300 ms later; hiding sets the
        // doc view's top margin to 0 at once and hides the frame 300 ms later.
        if (show) {
            if(mRulerView.rulerRoot != null)        mRulerView.rulerRoot.setVisibility(View.VISIBLE);
            if(mRulerView.docView != null)          mRulerView.docView.postDelayed(new RulerMarginRunnable(mRulerView), 300);
        } else {
            if(mRulerView.docView != null)
            {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mRulerView.docView.getLayoutParams();
                params.topMargin = 0;
                mRulerView.docView.setLayoutParams(params);
            }
            if(mRulerView.rulerRoot != null)
                mRulerView.rulerRoot.postDelayed(new RulerHideRunnable(mRulerView), 300);
        }
    }
}
