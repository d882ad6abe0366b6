/*
 * Base fragment for an open document: it answers whether ribbon and inline commands are enabled or
 * selected, builds the ribbon for the document's type, and shows or hides a calculator. Enable and
 * selection queries split on whether the command name contains ".Ui": those go to the fragment's
 * command router, all others to the engine command manager, and both use the current ribbon tab
 * and the selection's control type. initRibbonUI maps the document type to a module name, calls
 * initDisableRibbon to fill the two disable collections from build flags, and hands them to a
 * RibbonBuilder, which makes a RibbonBar on tablets and a RibbonPanel on other devices. The
 * RibbonTabState it creates must exist before getEnabled or getSelected can ask either manager, so
 * until the ribbon is built those queries keep CommandResult.unhandled().
 */
package com.privenex.document.baseframe;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import app.calculator.CalculatorDialogFragment;
import com.google.android.material.navigation.NavigationView;
import com.privenex.office.PhBaseDefine$ActivityMsg;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.BranoVexOpenInfoInterface$OpenInfoInterface;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.CommandListener;
import com.privenex.polariswidget.ribbon.RibbonBar;
import com.privenex.polariswidget.ribbon.RibbonBuilder;
import com.privenex.polariswidget.ribbon.RibbonDropDownListener;
import com.privenex.polariswidget.ribbon.RibbonListener;
import com.privenex.polariswidget.ribbon.RibbonPanel;
import com.privenex.polariswidget.ribbon.RibbonStyle;
import com.privenex.porting.B2BConfig;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import unnamed.ActionStateChecker;
import unnamed.ActivityMsgListener;
import unnamed.BundleUtils3;
import unnamed.CalculatorDismissListener;
import unnamed.CommandClassNames;
import unnamed.CommandResult;
import unnamed.DocSurfaceView;
import unnamed.EditAction;
import unnamed.EditorSelectionHelper;
import unnamed.EmptyCallback;
import unnamed.FetchTask;
import unnamed.FragmentCommandRouter;
import unnamed.ObjectControlType;
import unnamed.RibbonShortcutListener;
import unnamed.RibbonTabState;

public abstract class DocumentFragment extends CommonFragment
        implements EvListener.EngineBaseListener, EvListener.EngineDrawListener,
        BranoVexOpenInfoInterface$OpenInfoInterface, ActivityMsgListener, CommandListener, RibbonListener, RibbonShortcutListener, RibbonDropDownListener,
        CalculatorDismissListener, NavigationView.OnNavigationItemSelectedListener {

    /********************* Engine *********************/
    protected EvCommandManager mEvCommandManager;

    /********************* Basic Data **********************/
    protected PhDocViewInfo mDocInfo;

    /******************* Layout/View *******************/
    public           DocSurfaceView  mSurfaceView;        // 도큐먼트 뷰
    /**
     * Its selectionInfo supplies the control type passed to every enable check and the value of
     * getObjectType, so it must be set before those run.
     */
    protected        EditorSelectionHelper mGestureCtrl;
    public           RibbonBar      mRibbonBar;      // Ribbon UI.
    public           RibbonPanel    mRibbonPanel;

    /******************* Command *******************/
    public FragmentCommandRouter mUiCommandManager;         // Fragment UI Command Executor
    /**
     * Replaced each time initRibbonUI builds a ribbon; tabType is read as the current tab for
     * enable checks, and modalOpen answers the multi-selection command in getSelected.
     */
    public RibbonTabState        mRibbonUpdateHelper; // 탭 명령 처리를 위한 인터페이스
    public EmptyCallback         mUiObserver;

    /******************* Flag/저장용 변수 *******************/
    protected boolean mIsOfficeFocus;                // Office 포커스 여부 플래그.
    protected long    mStartTime;

    /******************* Command *******************/
    protected ActionStateChecker mCommandEnableRule;

    /******************* Ribbon Disable **********************/
    private final ArrayList<String>                    mRibbonCategoryDisableList;
    /**
     * Category ids to hide, and a map from category id to the control ids hidden in it; both are
     * final so the same instances given to RibbonBuilder are cleared and refilled by
     * initDisableRibbon.
     */
    private final HashMap<String, ArrayList<String>> mRibbonControlDisableList;

    /******************* Calculator **********************/
    private CalculatorDialogFragment mCalculatorFragment;

    /**
     * Works in stages: fragment-state gate, empty name, names flagged by the enable rule, then the
     * command result from the router or engine, with status 2 deferred back to the enable rule.
     */
    @Override
    public boolean getEnabled(String command) {
        // With the fragment flag on, every query is refused and logged while the fragment is not
        // resumed or the engine interface is not initialised.
        if (B2BConfig.USE_FRAGMENT()) {
            if (!isResumed() || !EvInterface.getInterface().isInit()) {
                CMLog.e("DocumentFragment", "[getEnabled] command : [" + command + "]");
                return false;
            }
        }
        if (TextUtils.isEmpty(command)) {
            return false;
        }
        // A flagged name is disabled before either manager is consulted, so flagging overrides
        // whatever the managers would report.
        if (mCommandEnableRule != null && mCommandEnableRule.flaggedNames != null && mCommandEnableRule.flaggedNames.contains(command)) {
            return false;
        }
        CommandResult result = CommandResult.unhandled();
        // Names containing ".Ui" belong to fragment-side tasks; if any of the three collaborators
        // is null the result stays unhandled.
        if (command.contains(".Ui")) { // Handled by Fragment
            if (mUiCommandManager != null && mRibbonUpdateHelper != null && mGestureCtrl != null) {
                int currentTab = mRibbonUpdateHelper.tabType;
                ObjectControlType type = mGestureCtrl.selectionInfo.controlType;
                FetchTask task = mUiCommandManager.getFragment(command);
                // A ".Ui" command with no registered task gets status 2, which leaves the decision
                // to the enable rule below.
                result = task == null ? new CommandResult(false, 2, null) : task.canUse(currentTab, type);
            }
        } else {
            if (mEvCommandManager != null && mRibbonUpdateHelper != null && mGestureCtrl != null) {
                int currentTab = mRibbonUpdateHelper.tabType;
                ObjectControlType type = mGestureCtrl.selectionInfo.controlType;
                result = mEvCommandManager.isEnabled(command, currentTab, type);
            }
        }

        // Status 0 enables outright; status 2 enables only when a rule exists and its action state
        // is not 2; every other status disables. Example: a task-less ".Ui" command gives 2, then
        // a rule state of 1 returns true and a state of 2 returns false.
        int status = result.status;
        if (status == 0) {
            return true;
        }
        if (status == 2) {
            // Left to the enable rule when the command result does not decide
            if (mCommandEnableRule != null && mCommandEnableRule.getActionState(command) != 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only two action ordinals are handled, both judged from the bundle that getProperties returns
     * for the hyperlink command; every other action returns false.
     */
    public boolean getInlineMenuEnable(EditAction act) {
        Bundle prop;
        int ordinal = act.ordinal();
        // A missing "hyperlink-link-type" reads as 0, which falls to the default branch and
        // disables the action.
        if (ordinal == 9) {
            prop = getProperties(CommandClassNames.hyperLinkCommandName);
            int linkType = prop.getInt("hyperlink-link-type", 0);
            switch (linkType) {
                case 1:
                case 2:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    break;
                default:
                    return false;
            }

            if (linkType == 2) {
                String url = prop.getString("hyperlink-url", "");
                url = url.toLowerCase();
                if (!url.startsWith("http:") && !url.startsWith("https:") && !url.startsWith("file:") && !url.startsWith("mailto:")) {
                    return B2BConfig.USE_CustomScheme() && url.contains("://");
                }
            }
            return true;
        }
        // Same link types as above, except type 2 is allowed only when "hyperlink-auto" is false;
        // an absent key reads as true, so the action is then refused.
        if (ordinal == 14) {
            prop = getProperties(CommandClassNames.hyperLinkCommandName);
            int linkType2 = prop.getInt("hyperlink-link-type", 0);
            switch (linkType2) {
                case 1:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    return true;
                case 2:
                    return !prop.getBoolean("hyperlink-auto", true);
                default:
                    return false;
            }
        }
        return false;
    }

    public long getInterfaceHandle() {
        return EvInterface.getInterface().getNativeInterfaceHandle();
    }

    public boolean getIsOfficeFocused() {
        return mIsOfficeFocus;
    }

    public int getObjectType() {
        return mGestureCtrl.selectionInfo.getObjectType();
    }

    /**
     * Selected means the result status is 3; anything else, including an empty name or missing
     * managers, reads as not selected.
     */
    @Override
    public boolean getSelected(String command) {
        if (TextUtils.isEmpty(command)) {
            return false;
        }
        // The multi-selection command is answered from the tab state's modal flag without asking
        // either manager, but only once the tab state exists.
        if (mRibbonUpdateHelper != null) {
            if(command.equals(CommandClassNames.objectMultiSelectionCommandName)) {
                return mRibbonUpdateHelper.modalOpen;
            }
        }
        CommandResult state = CommandResult.unhandled();
        if (command.contains(".Ui")) { // Handled by Fragment
            // The ".Ui" branch also needs the tab state to exist, even though checkState does not
            // take it.
            if (this.mUiCommandManager != null && mRibbonUpdateHelper != null) {
                state = mUiCommandManager.checkState(command);
            }
        } else {
            if (mEvCommandManager != null) {
                state = mEvCommandManager.isSelected(command);
            }
        }
        return state.status == 3;
    }

    public long getStartTime() {
        return mStartTime;
    }


    public DocSurfaceView getSurfaceView() {
        return mSurfaceView;
    }


    public EmptyCallback getUiObserver() {
        return mUiObserver;
    }

    /**
     * Returns true when the tab change was handled here. Leaving "pen" for a different tab ends
     * pen drawing; entering "pen" shows the pen contextual set on the panel when one exists. Tab
     * ids compare case-insensitively, so "pen" to "PEN" is not treated as a change.
     */
    public boolean handleRibbonTabChangeCommand(Bundle args) {
        String oldTabId = args.getString("oldTabId");
        String newTabId = args.getString("newTabId");
        if ("pen".equalsIgnoreCase(oldTabId)) {
            if (!oldTabId.equalsIgnoreCase(newTabId)) {
                endPenDraw();
                return true;
            }
        } else if ("pen".equalsIgnoreCase(newTabId)) {
            if (mRibbonPanel != null)
                mRibbonPanel.showContextual("qatPen");
            return true;
        }

        return false;
    }

    /**
     * Restores the title bar and removes the child fragment by the class-name tag that the phone
     * path of initCalculator adds it under; returns false when no calculator is showing.
     */
    public boolean hideCalculator() {
        if (isShowingCalculator()) {
            showTitleBar();
            removeChildFragment(CalculatorDialogFragment.class.toString());
            return true;
        } else {
            return false;
        }
    }

    /**
     * True means nothing is left to close: no action bar, no child showing, or hideChild
     * succeeded. When hideChild fails, the find UI command receives a bundle built from "on" and
     * true, and false is returned.
     */
    public boolean hideChildActionBar() {
        if (getMainActionBar() == null) {
            return true;
        }
        if (getMainActionBar().isChildShowing()) {
            // The background-changed event is sent before hideChild runs, so it is sent even when
            // hiding then fails.
            onActivityEvent(PhBaseDefine$ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
            if (getMainActionBar().hideChild()) {
                return true;
            }

            Bundle args = BundleUtils3.createBundle("on", true);
            onUiCommandResult(CommandClassNames.uiFindCommandName, args);
            return false;
        }
        return true;
    }

    /**
     * Only phones in landscape lose the title bar; tablets and portrait keep it.
     */
    public void hideTitleBarIfLandscape() {
        if (Utils.isPhone(getApplicationContext()) && getMainActionBar() != null) {
            if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                getMainActionBar().hide();
            }
        }
    }

    /**
     * Does nothing while a calculator is already showing, so repeated calls do not stack
     * fragments.
     */
    public void initCalculator() {
        if (isShowingCalculator()) {
            return;
        }

        // [Calculator] 를 열기전에 Ribbon Expand를 닫아주자.
        if (Utils.isPhone(getActivity()) && mRibbonPanel != null && mRibbonPanel.isPanelExpanded()) {
            mRibbonPanel.onBackPressedDropDown(true);
            mRibbonPanel.setRibbonPanelVisibility(false, false);
        }
        // Called before the fragment is created, in the same order on tablets and phones.
        setSurfaceViewBackgroundChanged();

        // create Calculator
        mCalculatorFragment = new CalculatorDialogFragment();
        // Dismissal is reported back through this fragment's CalculatorDismissListener.
        mCalculatorFragment.setDismissListener(this);

        // Tablets show it as a dialog on the parent fragment manager under the tag "dialog";
        // phones embed it in calculator_layout, and in landscape also hide the ribbon and the
        // title bar.
        if (Utils.isTablet(getApplicationContext())) {
            mCalculatorFragment.show(getParentFragmentManager(), "dialog");
        } else {
            addChildFragment(R.id.calculator_layout, mCalculatorFragment, CalculatorDialogFragment.class.toString());
            // landscape일때 처리
            if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                setRibbonVisibility(View.GONE);
                hideTitleBarIfLandscape();
            }
        }
    }

    /**
     * The module name compares case-insensitively against four types; "pdf", "text" and "hwp"
     * match none, so they receive only the entries that do not depend on type. Both collections
     * are cleared first so repeated calls do not accumulate.
     */
    public void initDisableRibbon(String moduleName) {
        boolean isWordType = moduleName.equalsIgnoreCase("word");
        boolean isSheetType = moduleName.equalsIgnoreCase("sheet");
        boolean isSlideType = moduleName.equalsIgnoreCase("slide");
        boolean isODTType = moduleName.equalsIgnoreCase("odt");
        if (!mRibbonCategoryDisableList.isEmpty())
            mRibbonCategoryDisableList.clear();
        if (!mRibbonControlDisableList.isEmpty())
            mRibbonControlDisableList.clear();

        // Each flag check adds its own entries independently; one control can be added by more
        // than one check, as BtnPDFAnnotationList is by both the annotation flag and the
        // annotation-list flag.
        if (!B2BConfig.USE_DrawingInfraPen()) addRibbonCategoryDisableList("pen");
        if (!B2BConfig.USE_Annotation()) {
            addRibbonCategoryDisableList("annotation");
            addRibbonCategoryDisableList("qatAnnotation");
            addRibbonControlDisableMap("home", "BtnPDFAnnotationList");
        }
        if (!B2BConfig.USE_PDFMergeSplit()) {
            addRibbonControlDisableMap("edit", "BtnPDFMerge");
            addRibbonControlDisableMap("edit", "BtnSolriMex");
        }
        if (!B2BConfig.USE_PDFDocumentProtection()) {
            mRibbonCategoryDisableList.add("secure");
            addRibbonControlDisableMap("secure", "BtnPDFSecure");
        }

        // This flag works in reverse: when it is on, hyperlink drop-downs are hidden, with the
        // quick-access sets picked by document type.
        if (B2BConfig.USE_DisableHyperLinkMenu()) {
            addRibbonControlDisableMap("insert", "DdHyperlink");
            addRibbonControlDisableMap("qatTextMark", "DdHyperlink");
            if (isSheetType) {
                addRibbonControlDisableMap("qatTextBox", "DdHyperlink");
            } else if (isWordType || isSlideType || isODTType) {
                addRibbonControlDisableMap("qatCaret", "DdHyperlink");
                addRibbonControlDisableMap("qatTextBox", "DdHyperlink");
                addRibbonControlDisableMap("qatTableTextCaret", "DdHyperlink");
                addRibbonControlDisableMap("qatMemoTextCaret", "DdHyperlink");
            }
        }
        // Memo controls differ per type: word and odt hide memo buttons, sheet hides
        // thread-comment and note controls, slide hides slide-memo buttons.
        if (!B2BConfig.USE_Memo()) {
            if (isWordType || isODTType) {
                addRibbonControlDisableMap("viewMode", "SwMemoShow");
                addRibbonControlDisableMap("insert", "BtnMemoInsert");
                addRibbonControlDisableMap("review", "BtnMemoInsert");
                addRibbonControlDisableMap("review", "DdMemoDelete");
                addRibbonControlDisableMap("review", "BtnMemoPrev");
                addRibbonControlDisableMap("review", "BtnMemoNext");
                addRibbonControlDisableMap("review", "SwMemoShow");
            } else if (isSheetType) {
                addRibbonControlDisableMap("review", "BtnSheetThreadCommentInsert");
                addRibbonControlDisableMap("review", "BtnSheetThreadCommentDelete");
                addRibbonControlDisableMap("review", "BtnSheetThreadCommentShow");
                addRibbonControlDisableMap("review", "DdSheetNote");
                addRibbonControlDisableMap("review", "BtnSheetNoteInsert");
                addRibbonControlDisableMap("review", "BtnSheetNoteEdit");
                addRibbonControlDisableMap("review", "BtnSheetNotePrev");
                addRibbonControlDisableMap("review", "BtnSheetNoteNext");
                addRibbonControlDisableMap("review", "BtnSheetNoteShowHide");
                addRibbonControlDisableMap("review", "SwSheetNoteShowAll");
                addRibbonControlDisableMap("review", "DdSheetNoteFill");
                addRibbonControlDisableMap("review", "DdSheetNoteBorder");
            } else if (isSlideType) {
                addRibbonControlDisableMap("review", "BtnSlideMemoInsert");
                addRibbonControlDisableMap("review", "DdMemoDelete");
                addRibbonControlDisableMap("review", "BtnSlideMemoPrev");
                addRibbonControlDisableMap("review", "BtnSlideMemoNext");
                addRibbonControlDisableMap("review", "SwMemoShow");
            }
        }
        if (!B2BConfig.USE_TTSMenu()) {
            if (isWordType || isODTType) {
                addRibbonControlDisableMap("viewMode", "DdTTS");
            }
            addRibbonControlDisableMap("home", "DdTTS");
        }
        // Entered when either camera or gallery is off; picture replace and sheet image options
        // are hidden only when both are off, and each missing source then hides its own insert
        // buttons.
        if (!B2BConfig.USE_Camera() || !B2BConfig.USE_Gallery()) {
            if (!B2BConfig.USE_Camera() && !B2BConfig.USE_Gallery()) {
                addRibbonControlDisableMap("contextualImage", "DdPictureReplace");
                addRibbonControlDisableMap("insert", "DdSheetImageInsertOption");
            }

            if (!B2BConfig.USE_Gallery()) {
                addRibbonControlDisableMap("insert", "BtnPicture");
                // With the gallery off, slide hides BtnPicture in qatNone instead of the
                // header/footer and caret sets used by word and odt, and all three share the table
                // and memo caret entries.
                if (isWordType || isSlideType || isODTType) {
                    if (isWordType || isODTType) {
                        addRibbonControlDisableMap("modalHeaderFooter", "BtnPicture");
                        addRibbonControlDisableMap("qatCaret", "BtnPicture");
                    } else {
                        addRibbonControlDisableMap("qatNone", "BtnPicture");
                    }
                    addRibbonControlDisableMap("qatTableTextCaret", "BtnPicture");
                    addRibbonControlDisableMap("qatMemoTextCaret", "BtnPicture");
                }
            }

            if (!B2BConfig.USE_Camera()) {
                addRibbonControlDisableMap("insert", "BtnTakePicture");
                if (isWordType || isODTType) {
                    addRibbonControlDisableMap("modalHeaderFooter", "BtnTakePicture");
                } else if (isSlideType) {
                    addRibbonControlDisableMap("qatNone", "BtnTakePicture");
                }
            }
        }

        if (!B2BConfig.USE_TrackChange()) {
            addRibbonControlDisableMap("review", "SwTrackChange");
            addRibbonControlDisableMap("review", "DdTrackChangeSetting");
            addRibbonControlDisableMap("review", "DdTrackChangeMarkup");
            addRibbonControlDisableMap("review", "DdAcceptTrackChange");
            addRibbonControlDisableMap("review", "DdRejectTrackChange");
            addRibbonControlDisableMap("review", "BtnPreviousTrackChange");
            addRibbonControlDisableMap("review", "BtnNextTrackChange");
        }

        if (!B2BConfig.USE_WaterMarkTab()) {
            addRibbonControlDisableMap("design", "DdWordWatermark");
        }

        if(!B2BConfig.USE_MediaGallery()) {
            addRibbonControlDisableMap("insert", "BtnVideo");
        }

        if(!B2BConfig.USE_Media()){
            addRibbonControlDisableMap("insert", "BtnRecordVideo");
            addRibbonControlDisableMap("insert", "BtnOnlineVideo");
        }

        if(!B2BConfig.USE_OnlineVideo()) {
            addRibbonControlDisableMap("insert", "BtnOnlineVideo");
        }

        if(!B2BConfig.USE_DocumentProtection()) {
            addRibbonControlDisableMap("review", "DdProtectDocument");
        }

        if(!B2BConfig.USE_AnnotationListMenu()) {
            addRibbonControlDisableMap("home", "BtnPDFAnnotationList");
        }

        if(!B2BConfig.USE_PdfBookMark()) {
            addRibbonControlDisableMap("home", "BtnPDFBookmark");
        }

        if(!B2BConfig.USE_ShowAnnotation()) {
            addRibbonControlDisableMap("annotation", "SwPDFAnnotationShowHide");
        }

        // 뷰어 버전에서는 PDF 문서의 Annotation, Form 데이터 관리를 사용할 수 없습니다.
        if (B2BConfig.USE_ViewerApp() || !B2BConfig.USE_PDFManageData()) {
            addRibbonControlDisableMap("home", "DdPDFManageAnnotationData");
            addRibbonControlDisableMap("home", "DdPDFManageFormData");
        }

        if (B2BConfig.USE_isPassApp()) {
            addRibbonControlDisableMap("insert", "DdIcon");
            addRibbonControlDisableMap("edit", "BtnPDFMerge");
            addRibbonControlDisableMap("edit", "BtnSolriMex");
        }
    }

    public abstract void initDocFunction();

    /**
     * Returns without changing the existing ribbon when there is no document info, ribbon menus
     * are unsupported, or the type matches none of the checks; CSV reuses the "sheet" module.
     */
    public void initRibbonUI() {
        if (mDocInfo == null)
            return;
        String moduleName;
        if (mDocInfo.isSupportRibbonMenu() == false)
            return;
        if (mDocInfo.isWordType()) {
            moduleName = "word";
        } else if (mDocInfo.isSlideType()) {
            moduleName = "slide";
        } else if (mDocInfo.isSheetType()) {
            moduleName = "sheet";
        } else if (mDocInfo.isPDFType()) {
            moduleName = "pdf";
        } else if (mDocInfo.isTextType()) {
            moduleName = "text";
        } else if (mDocInfo.isODTType()) {
            moduleName = "odt";
        } else if (mDocInfo.isHwpType()) {
            moduleName = "hwp";
        } else if (mDocInfo.isCSVType()) {
            moduleName = "sheet";
        } else {
            return;
        }

        // init
        if (mRibbonBar != null) {
            ((LinearLayout) findViewById(R.id.main_ribbon_bar_layout)).removeView(mRibbonBar.getView());
        }
        // Old views come out of their layouts before rebuilding, so a second call replaces the
        // ribbon rather than stacking another one.
        if (mRibbonPanel != null) {
            ((LinearLayout) findViewById(R.id.main_ribbon_panel_layout)).removeView(mRibbonPanel.getView());
        }

        // 리본 Disable 설정
        initDisableRibbon(moduleName);

        // 리본 생성
        RibbonBuilder builder = new RibbonBuilder();
        // The disable lists must be set before building so the built bar or panel leaves those
        // categories and controls out.
        builder.setDisableRibbonList(mRibbonCategoryDisableList, mRibbonControlDisableList);
        // Tablets get a bar with this fragment passed as three listeners; other devices get a
        // panel with two, and the tab state wraps whichever was built.
        if (Utils.isTablet(getActivity())) {
            mRibbonBar = builder.buildRibbonBar(getActivity(), moduleName, this, this, this);
            ((LinearLayout) findViewById(R.id.main_ribbon_bar_layout)).addView(mRibbonBar.getView());

            // The "text" module on tablets hides the category row.
            if (moduleName.equalsIgnoreCase("text"))
                setRibbonStyle(RibbonStyle.RIBBON_CATEOGRY_HIDDEN_STYLE);

            mRibbonUpdateHelper = new RibbonTabState(mRibbonBar, moduleName);
        } else {
            mRibbonPanel = builder.buildRibbonPanel(getActivity(), moduleName, this, this);
            ((LinearLayout) findViewById(R.id.main_ribbon_panel_layout)).addView(mRibbonPanel.getView());

            mRibbonUpdateHelper = new RibbonTabState(mRibbonPanel, moduleName);
        }
        // The new tab state starts on "home"; dark mode is then applied to the ribbon widgets from
        // the build flag.
        mRibbonUpdateHelper.postMessage("home");

        // 리본 UI
        com.privenex.polariswidget.utils.Utils.Companion.setDark(B2BConfig.USE_DarkMode());
    }

}
