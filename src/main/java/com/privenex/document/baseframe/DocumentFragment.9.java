/*
 * Abstract base fragment for a document editor screen that links the UI layer to the document
 * engine reached through EvInterface. Ribbon and dialog results arrive in onUiCommandResult and
 * become picture, video, find or backstage actions. prepareCommandParams fills outgoing command
 * bundles from the shared document info, ribbon state and selection context. Window focus,
 * night-mode and display-density changes are pushed to the engine. Save-as requests from an office
 * API are checked against load and save state before the engine writes. mDocInfo, mDocFunction and
 * mSurfaceView are read by most methods and are expected to be set before these callbacks run.
 */
package com.privenex.document.baseframe;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.privenex.office.EngineAction;
import com.privenex.office.InteractionMode;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.BranoVexOpenInfoInterface;
import com.privenex.office.SearchState;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommandParams;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.CommandListener;
import com.privenex.polariswidget.ribbon.RibbonDropDownListener;
import com.privenex.polariswidget.ribbon.RibbonListener;
import com.privenex.porting.B2BConfig;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;
import java.util.HashMap;
import java.util.Hashtable;

import unnamed.BitmapCacheMap;
import unnamed.CommandClassNames;
import unnamed.ThemeIconCache;
import unnamed.PointInfoBuffer;
import unnamed.DocSurfaceView;
import unnamed.EditorSelectionHelper;
import unnamed.ClipboardHelper;
import unnamed.DocumentFunction;
import unnamed.RibbonTabState;
import unnamed.EngineHolder;
import unnamed.RibbonShortcutListener;
import unnamed.DocViewInfoBase;
import unnamed.CalculatorDismissListener;
import unnamed.ViewHost;
import unnamed.ActivityMsgListener;
import unnamed.EditorContext;

/**
 * Subclasses supply engine listener registration and removal. This class routes command, ribbon,
 * navigation and activity callbacks to shared document state.
 */
public abstract class DocumentFragment extends CommonFragment implements EvListener.EngineBaseListener, EvListener.EngineDrawListener, BranoVexOpenInfoInterface.OpenInfoInterface, ActivityMsgListener,
		CommandListener, RibbonListener, RibbonShortcutListener, NavigationView.OnNavigationItemSelectedListener, RibbonDropDownListener, CalculatorDismissListener {

	
	/**
	 * Entry point for sending UI and engine actions, and holder of the clipboard helper used by
	 * setClipBoardData.
	 */
	protected DocumentFunction mDocFunction;
	

	
	/**
	 * Shared document state: type, extension type, open path, and the load, close and save flags
	 * that gate saving and focus handling.
	 */
	protected PhDocViewInfo mDocInfo;
	/**
	 * Its editorContext supplies the UI object state and the current selection that
	 * prepareCommandParams reads.
	 */
	protected EditorSelectionHelper mGestureCtrl;

	/**
	 * Its state and tabType are copied into every command bundle when present. setDocClosed
	 * mirrors the closed flag into pendingUpdate.
	 */
	public RibbonTabState mRibbonUpdateHelper;
	
	/**
	 * Updated only while the document is open, and only when onWindowFocusChanged does not return
	 * early on a zero-sized surface.
	 */
	protected boolean mIsOfficeFocus;
	protected boolean mIsBackPressSave;
	/**
	 * Last applied night-mode value. onUiModeChanged compares against it so the theme is rebuilt
	 * only on a real change.
	 */
	protected boolean mIsUINightMode;
	
	/**
	 * Sent as the "type" parameter when the finger drawing command is prepared.
	 */
	protected String mFingerDrawingPrevPenMode;

	public DocSurfaceView mSurfaceView;
	/**
	 * Gate set through setEnableChangeFocus. While false, focus changes never push screen size to
	 * the engine.
	 */
	private boolean mCanChangeFocus;


	/**
	 * Empty or null command names are ignored. A null result bundle is replaced by an empty one so
	 * the getString and getBoolean reads below have a bundle to read.
	 */
	public void onUiCommandResult(String commandName, Bundle resultInfo) {

		if(TextUtils.isEmpty(commandName))
			return;

		if(resultInfo == null) resultInfo = new Bundle();

		if(commandName.equals(CommandClassNames.uiWordDesignPictureCommandName)){

			String subType =  resultInfo.getString("sub-type");
			if(subType.equalsIgnoreCase("picture"))
				startWordDesignPictureIntent();
			else if(subType.equalsIgnoreCase("take-picture")){

				// Each camera branch first routes through checkCameraPermission with a
				// branch-specific request code and returns. The capture action runs directly only
				// when no camera permission is declared.
				if(isCameraPermissionDeclared(requireContext())){
					checkCameraPermission(1, false);
					return;
				}

				startWordDesignTakePictureIntent();
			}

		}
		else if(commandName.equalsIgnoreCase(CommandClassNames.uiPictureCommandName))
			mDocFunction.sendUiAction(1, 3, false, true);

		else if(commandName.equalsIgnoreCase(CommandClassNames.uiTakePictureCommandName)){

			if(isCameraPermissionDeclared(requireContext())){
				checkCameraPermission(0, false);
				return;
			}

			mDocFunction.sendUiAction(1, 2, false);

		}else if(commandName.equalsIgnoreCase(CommandClassNames.uiImageReplaceCommandName)){

			String type =  resultInfo.getString("type");
			if(!TextUtils.isEmpty(type)){

				// 이미지 크랍 모드 설정 되어 있으면.
				if(EvInterface.getInterface().IGetCroppingMode()){
					// 크랍 모드 취소 시키기.
					EvInterface.getInterface().ISetCroppingMode(0, 1);
				}

				if(type.equalsIgnoreCase("picture")){
					mDocFunction.sendUiAction(1, 3, true, true);
				}else if(type.equalsIgnoreCase("take-picture")){

					if(isCameraPermissionDeclared(requireContext())){
						checkCameraPermission(0, true);
						return;
					}

					mDocFunction.sendUiAction(1, 2, true);
				}
			}

		}
		else if(commandName.equals(CommandClassNames.uiSlideDesignPictureCommandName))
			startSlideBackgroundPictureIntent();
		else if(commandName.equals(CommandClassNames.uiSlideDesignTakePictureCommandName)){

			if(isCameraPermissionDeclared(requireContext())){
				checkCameraPermission(2, false);
				return;
			}

			startSlideBackgroundTakePictureIntent();

		}
		else if(commandName.equals(CommandClassNames.uiFindCommandName)) {
			if(isPenDrawMode())
				endPenDraw();

			// When "on" is true the surface returns to NORMAL and the ribbon is shown. Otherwise
			// FIND mode starts and the ribbon is hidden. Any active pen drawing is ended first.
			boolean bFindMode = resultInfo.getBoolean("on", false);
			setActionMode(bFindMode ? InteractionMode.NORMAL : InteractionMode.FIND);
			setRibbonVisibility(bFindMode ? View.VISIBLE : View.GONE);
		}

	
		else if(commandName.equalsIgnoreCase(CommandClassNames.uiVideoCommandName))
			mDocFunction.sendUiAction(1, 8, false, false);

		else if(commandName.equals(CommandClassNames.uiRecordVideoCommandName)) {
			if(isCameraPermissionDeclared(requireContext())){
				checkCameraPermission(3, false);
				return;
			}
			mDocFunction.sendUiAction(1, 1);
		}
		else if(commandName.equalsIgnoreCase(CommandClassNames.uiDocumentCommandName)){
			onBackStageMenuTouched();
		}
	}


	/**
	 * Acts only when the night-mode value actually changes and the dark-mode config is enabled.
	 * Doc types 5 and 9 always get the first status-bar argument true; others pass whether the
	 * view is not in view mode.
	 */
	public void onUiModeChanged(boolean uiNightMode, Configuration currentConfiguration) {

		if(mIsUINightMode != uiNightMode && B2BConfig.USE_DarkMode()){
			
			int docType = mDocInfo.getDocType();
			if(docType == 5 || docType == 9){
				changeStatusBar(true, getStatusBarColor(docType));
			}
			else {
				changeStatusBar(!isViewMode(), getStatusBarColor(docType));
			}

			// ChangeTheme
			getMainActionBar().refreshTheme();
			// Both the instance cache map and the shared cache reference are dropped, so themed
			// icons are rebuilt for the new mode.
			ThemeIconCache themeIconCache = ThemeIconCache.getInstance();
			BitmapCacheMap cacheMap = themeIconCache.cacheMap;
			if(cacheMap != null){
				HashMap entries = cacheMap.entries;
				if(entries != null){
					entries.clear();
				}
			}
			themeIconCache.cacheMap = null;
			ThemeIconCache.sharedCache = null;

			// The flag is stored before setNightModeInDoc, so the document receives the new value.
			mIsUINightMode = uiNightMode;
			
			setNightModeInDoc(mIsUINightMode);

		}
	}

	public void onUpdateGesture() {
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if(mDocInfo != null && !mDocInfo.isDocClosed()){

			// On gaining focus the engine handle is refreshed and listeners are re-registered,
			// since a subclass may have cleared them.
			if(hasFocus && mDocFunction != null){
				mDocFunction.sendEngineAction(EngineAction.UPDATE_ENGINE_HANDLE);
				setEngineListener();
			}

			// Extension types 3, 4 and 15 are skipped. A zero or negative surface size returns
			// before mIsOfficeFocus is updated.
			if(mDocInfo.getDocExtType() != 3 && mDocInfo.getDocExtType() != 4 && mDocInfo.getDocExtType() != 15 && mCanChangeFocus == true){

				int width = mSurfaceView.getWidth();
				int height = mSurfaceView.getHeight();

				if(width <= 0 || height <= 0)
					return;

				int orientatino = getResources().getConfiguration().orientation;
				int scrmode = 0;
				// Landscape maps to screen mode 1 and every other orientation to 0. The surface's
				// current pixel size goes with it.
				if(orientatino == Configuration.ORIENTATION_LANDSCAPE)
				{
					scrmode = 1;
				}

				EvInterface evInterface = EvInterface.getInterface();
				evInterface.IChangeScreen(scrmode, width, height, 0);
			}
			mIsOfficeFocus = hasFocus;
		}
	}


	/**
	 * Common keys are always written. The ribbon and gesture keys are added only when those
	 * helpers exist, then one command-specific branch adds its own keys.
	 */
	public void prepareCommandParams(String commandNameKey, Bundle params) {

		params.putInt("doc-type", mDocInfo.getDocType());
		params.putInt("doc-ext-type", mDocInfo.getDocExtType());
		params.putBoolean("view_mode", mDocFunction.isViewMode());
		if(mRibbonUpdateHelper != null){
			params.putInt("object-type", mRibbonUpdateHelper.state);
			params.putInt("contextual-object-type",  mRibbonUpdateHelper.tabType);
		}
		if(mGestureCtrl != null){
			params.putInt("ui-object-type", mGestureCtrl.editorContext.getUIObjectStateType());
		}

		if(commandNameKey.equals(CommandClassNames.uiObjectMibeTorCommandName)){
			int nAngle = 0;

			PointInfoBuffer objectInfo = mGestureCtrl.editorContext.selectedObjects;
			EditorContext helper = mGestureCtrl.editorContext;
			if(helper.currentObject != null){
				// The current object's startX selects where the rotation angle comes from. If
				// there is no current object, the angle stays 0.
				int nMode = helper.currentObject.startX;
				if(nMode == 2){
					nAngle = helper.layoutInfo.rotateAngle;
				}else if(nMode == 4){
					nAngle = helper.textState.rotateAngle;
				}else if(nMode == 5){
					// 선택된 개체들의 회전 각도가 모두 같을 때만 그 각도를 쓴다.
					nAngle = helper.selectedObjects.points[0].nRotateAngle;
					// Example: selected angles 30, 30, 30 give 30. Angles 30, 45 give -1 at the
					// second entry, and the loop stops there.
					for(int i=1; i < helper.selectedObjects.pointIndex; i++){
						if(helper.selectedObjects.points[0].nRotateAngle != helper.selectedObjects.points[i].nRotateAngle){
							nAngle = -1;
							break;
						}
					}
				}
			}

			params.putInt("angle", nAngle);

			if (objectInfo != null) {
				// True only when more than one object is selected, judged by pointIndex.
				params.putBoolean("multi-objects", objectInfo.pointIndex > 1);
			}

			// The same key is used to request the shape info and to read the size entry from it.
			// Width and height are truncated to int, so 120.9 becomes 120.
			Hashtable<Integer, Object> shapeInfo = EvShapeInterfaceUtil.getShapeInfo(16384);
			if (shapeInfo != null) {
				EV.SHAPE_SIZE size = (EV.SHAPE_SIZE) shapeInfo.get(16384);
				if (size != null) {
					params.putBoolean("lock-aspect-ratio", size.bNoChangeAspect);
					params.putInt("width", (int) size.nWidth);
					params.putInt("height", (int) size.nHeight);
				}
			}

		} else if (commandNameKey.equals(CommandClassNames.uiVideoSizeCommandName)) {

			Hashtable<Integer, Object> shapeInfo = EvShapeInterfaceUtil.getShapeInfo(16384);
			if (shapeInfo != null) {
				EV.SHAPE_SIZE size = (EV.SHAPE_SIZE) shapeInfo.get(16384);
				if (size != null) {
					params.putBoolean("lock-aspect-ratio", size.bNoChangeAspect);
					params.putInt("width", (int) size.nWidth);
					params.putInt("height", (int) size.nHeight);
				}
			}
		}
		else if(commandNameKey.equals(CommandClassNames.uiHyperLinkCommandName)){

			Bundle hyperlinkInfo = null;
			// Sheet documents read hyperlink properties from the sheet hyperlink command. Other
			// documents use the general hyperlink command. The result is copied into params.
			if(mDocInfo.isSheetType()){
				hyperlinkInfo  = getProperties(CommandClassNames.sheetHyperLinkCommandName);
			} else {
				hyperlinkInfo  = getProperties(CommandClassNames.hyperLinkCommandName);
			}

			EvCommandParams.copyHyperlinkParam(params, hyperlinkInfo);
		}
		else if(commandNameKey.equalsIgnoreCase(CommandClassNames.uiSlideFrameDistributeCommandName)){
			EvInterface evInterface = EvInterface.getInterface();
			params.putInt("object_count", evInterface.IGetCurrentSelectedObjectCount());
		}
		else if(commandNameKey.equals(CommandClassNames.uiFingerDrawingCommandName)){
			// 핑거 드로잉 이전 펜 모드 전달
			params.putString("type", mFingerDrawingPrevPenMode);
		}
		else if (commandNameKey.equals(CommandClassNames.uiPDFManageDataCommandName) || commandNameKey.equals(CommandClassNames.uiPDFManageFormDataCommandName)) {
			params.putString("key_current_file", mDocInfo.getOpenPath());
		}
	}	
	
	/**
	 * Looks up a child fragment by tag and commits its removal. An unknown tag does nothing.
	 */
	public void removeChildFragment(String tag){
		Fragment compactFragment = getChildFragmentManager().findFragmentByTag(tag);

		if(compactFragment != null){
			FragmentTransaction m_ft = getChildFragmentManager().beginTransaction();
			m_ft.x(compactFragment);
			m_ft.m();
		}
	}
	
	/**
	 * Save-as for an external API caller. Every rejected case only logs and returns, with no
	 * result reported to the caller.
	 */
	public void saveDocumentForOfficeAPI(String strNewPath) {

		if(mDocInfo != null && !TextUtils.isEmpty(strNewPath)){

			// The document must be fully loaded, still open and not already saving. Otherwise a
			// second save could start over the first.
			if(mDocInfo.isTotalLoadComplete() && !mDocInfo.isDocClosed() && !mDocInfo.isSaving()){

				String oriPath = mDocInfo.getOpenPath();
				final int oriExtType =  EngineHolder.getInstance().getDocExtensionType(oriPath);
				final int newExtType =  EngineHolder.getInstance().getDocExtensionType(strNewPath);

				// The target path must resolve to the same extension type as the open file. For
				// example, a path whose type differs from the opened file's is refused rather than
				// converted.
				if(oriExtType != newExtType){

					CMLog.i("DocumentFragment", "[saveDocumentForOfficeAPI] oriExtType != newExtType" );

					return;
				}

				final int nSaveType = mDocInfo.getOpenType();

				// Open types 1 to 3 also get summary field 2 set to the configured author. Field 4
				// receives the author for every open type.
				if(nSaveType == 1 || nSaveType == 2  || nSaveType == 3) {
					EvInterface.getInterface().ISetSummaryData(2, null, B2BConfig.Get_DocumentAuthor(getApplicationContext()), null);
				}

				EvInterface.getInterface().ISetSummaryData(4, null, null, B2BConfig.Get_DocumentAuthor(getApplicationContext()));

				// Saving and save-as state, plus the new path, are recorded before the engine
				// call, so later callbacks can tell this save apart from a plain save.
				mDocInfo.setSaving(true);
				mDocInfo.setSaveAs(true);
				mDocInfo.setSaveAsPath(strNewPath);

				// Binary document types save with format 0 and all others with format 2.
				int nSaveFormat = 2;
				if(mDocInfo.isBinDocType()){
					nSaveFormat = 0;
				}

				EvInterface.getInterface().ISaveDocument(strNewPath, nSaveFormat);
				// The engine's opened-file list is switched from the old path to the new one,
				// keeping the same engine temp path.
				EvInterface.getInterface().DeleteOpenedFileList(oriPath);
				EvInterface.getInterface().AddOpenedFileList(strNewPath, mDocInfo.getEngineTempPath());

			} else {

				CMLog.i("DocumentFragment", "[saveDocumentForOfficeAPI] isTotalLoadComplete : " +mDocInfo.isTotalLoadComplete() + ", isDocClosed() : " +mDocInfo.isDocClosed()+", isSaving() : " +mDocInfo.isSaving());

				return;
			}
		} else {
			CMLog.i("DocumentFragment", "[saveDocumentForOfficeAPI] mDocInfo == null || TextUtils.isEmpty(strNewPath)" );
			return;
		}
	}

	public void setEnableChangeFocus(boolean isEnable){
		mCanChangeFocus = isEnable;
	}

	
	/**
	 * 엔진의 콜백함수를 받을 수 있도록 리스너를 등록해주는 메서드
	 */
	public abstract void setEngineListener();
	
	/**
	 * 엔진의 콜백함수를 받지 않도록 설정해주는 메서드
	 */
	public abstract void setEngineClearListener();
	
	public void setActionMode(InteractionMode type){
		mSurfaceView.setActionMode(type);
	}

	public void setActionSubMode(SearchState type){
		mSurfaceView.setActionSubMode(type);
	}
	
	public void setBackPressSave(boolean isBackPressSave){
		mIsBackPressSave = isBackPressSave;
	}
	
	
	/**
	 * 클립보드 데이터를 설정한다.
	 * 
	 * 추가적인 processing이 필요한 경우 overiding해서 사용하면 된다.
	 * 
	 * @param strText 입력할 텍스트
	 */
	public void setClipBoardData(String strText){
		ClipboardHelper ClipboardHelper = mDocFunction.clipboardHelper;
		if(ClipboardHelper != null) {
			ClipboardHelper.setText(strText);
		}
	}
	
	/**
	 * 디바이스의 해상도 계산후
	 * 엔진에 해당 설정값들을 넣어 주는 메서드
	 */
	public void setDeviceResolution(){
		// Reads the engine's current detection area, scales its margins from dp to pixels, and
		// writes it back before setting sheet margins.
		EV.FRAME_DETECTION_AREA frameDetectionArea = EvInterface.getInterface().IGetFrameDetectionArea();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		frameDetectionArea.m_dDeviceDIP = dm.density;

		// Doc type 5 overrides the control box margin to 30 before scaling. At density 2.0 it
		// becomes 60.
		if (mDocInfo.getDocType() == 5)
			frameDetectionArea.m_nCtrlBoxMargin = 30;
		
		// Compound assignment on the int fields truncates. With density 2.625, a margin of 30
		// becomes 78.75 and is stored as 78.
		frameDetectionArea.m_nCtrlBoxMargin *= frameDetectionArea.m_dDeviceDIP;
		// getDimension already returns pixels, so this value is not multiplied by density again.
		frameDetectionArea.m_nRotCtrlBoxHeight = (int)getApplicationContext().getResources().getDimension(R.dimen.common_figure_rotation_control_box_height);

		frameDetectionArea.m_nFrameDetectionMargin = (int)(frameDetectionArea.m_nFrameDetectionMargin * frameDetectionArea.m_dDeviceDIP);
		frameDetectionArea.m_nSheetDetectionMargin = (int)Utils.dipToPx(this, 30);
		frameDetectionArea.m_nVMLShapeHandlePosMargin *= frameDetectionArea.m_dDeviceDIP;
		frameDetectionArea.m_nAdjustHandleDetectionMargin *= frameDetectionArea.m_dDeviceDIP;


		EvInterface.getInterface().ISetFrameDetectionArea(frameDetectionArea);

		// Header resize hit range is 20dp on both column sides and 10dp on both row sides. The
		// marking indicator margin then uses 30dp and 50dp.
		int nColMarge = (int)Utils.dipToPx(this, 20);
		int nRowMarge = (int)Utils.dipToPx(this, 10);
		EvInterface.getInterface().ISetSheetHeaderResizeSelectRange(nColMarge, nColMarge, nRowMarge, nRowMarge);

		nColMarge = (int)Utils.dipToPx(this, 30);
		nRowMarge = (int)Utils.dipToPx(this, 50);
		EvInterface.getInterface().ISetMarginForMarkingIndicator(nColMarge, nRowMarge);
	}
	
	/**
	 * The closed flag goes to the document info when it exists. The ribbon helper's pendingUpdate
	 * is set to the same value.
	 */
	public void setDocClosed(boolean bClosed){
		if(getDocInfo() != null)
			getDocInfo().setDocClosed(bClosed);

		if(mRibbonUpdateHelper != null){
			mRibbonUpdateHelper.pendingUpdate = bClosed;
		}
	}
	
	@Override
    public void setMainActionBar(ViewHost mainActionBar) {
	    // The superclass runs first. The toolbar, navigation and drawer wiring below happen only
	    // for a non-null action bar and need the fragment's view to exist.
	    super.setMainActionBar(mainActionBar);

        if( mainActionBar != null )
        {
			setHasOptionsMenu(true);
			AppBarLayout toolbarLayout = getView().findViewById(R.id.main_toolbar_layout);
			NavigationView navigationView = getView().findViewById(R.id.main_navigation_view);

			navigationView.setBackgroundColor(getContext().getResources().getColor(R.color.common_popover_bg, null));

			// Navigation item text uses one color in the enabled state and another in the disabled
			// state.
			ColorStateList navigationViewcsl = new ColorStateList(
					new int[][]{
							new int[]{android.R.attr.state_enabled},  // 활성화 상태의 뷰
							new int[]{-android.R.attr.state_enabled} // 비활성화 상태의 뷰
					},
					new int[]{
							getContext().getResources().getColor(R.color.bookmark_edit_text, null),
							getContext().getResources().getColor(R.color.bookmark_edit_text_disabled, null),
					}
			);

			navigationView.setItemTextColor(navigationViewcsl);

			Toolbar tempToolbar = null;

			// replace_toolbar is installed first and configured. main_toolbar is installed next,
			// so the support action bar read after it belongs to main_toolbar.
			tempToolbar = toolbarLayout.findViewById(R.id.replace_toolbar);
			((AppCompatActivity) requireActivity()).setSupportActionBar(tempToolbar);
			ActionBar replaceActionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
			replaceActionBar.c0(false);

			tempToolbar = toolbarLayout.findViewById(R.id.main_toolbar);
			((AppCompatActivity) requireActivity()).setSupportActionBar(tempToolbar);

			final ActionBar mainToolBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
			mainToolBar.c0(false);

			DrawerLayout drawerLayout = getView().findViewById(R.id.main_drawer);
			// The drawer toggle is synced right after it is attached, so its indicator matches the
			// drawer's current open state.
			ActionBarDrawerToggle toggle = new DocumentDrawerToggle(this, getActivity(), drawerLayout, R.string.cm_btn_open, R.string.cm_exit, mainActionBar);
			drawerLayout.a(toggle);
			toggle.syncState();

			navigationView.setNavigationItemSelectedListener(this);

			// The action bar gets the views, document info and function, and reports events back
			// through onActionBarEvent.
			mainActionBar.bindViews(toolbarLayout, navigationView, drawerLayout, mainToolBar, getDocInfo(), getDocFunction(), this::onActionBarEvent);
        }
    }

	public void setMobileView(boolean bMobileView){
		// The document info is cast to DocViewInfoBase, and the value is stored in its
		// passwordFlag field. Nothing happens when there is no document info.
		if(getDocInfo() != null)
			((DocViewInfoBase)getDocInfo()).passwordFlag = bMobileView;
	}
	

}
