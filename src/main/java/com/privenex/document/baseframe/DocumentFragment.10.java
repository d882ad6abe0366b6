/*
 * Abstract base fragment for a document screen. It ties the document engine, reached through
 * EvInterface, mDocInfo and mDocFunction, to a ribbon UI that is a RibbonBar on tablets and a
 * RibbonPanel otherwise. Its methods switch between view and edit mode, write night-mode colors
 * into the engine's property set, decide whether to save and which save dialog to show, start pen
 * drawing, and register the ribbon state helper as an observer of engine notifications. Ribbon
 * refreshes driven by the engine depend on startRibbonUpdate having added those observers, and
 * stopRibbonUpdate removes the same two.
 */
package com.privenex.document.baseframe;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import com.google.android.material.navigation.NavigationView;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.EngineAction;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.BranoVexOpenInfoInterface$OpenInfoInterface;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.CommandListener;
import com.privenex.polariswidget.ribbon.RibbonBar;
import com.privenex.polariswidget.ribbon.RibbonDropDownListener;
import com.privenex.polariswidget.ribbon.RibbonListener;
import com.privenex.polariswidget.ribbon.RibbonPanel;
import com.privenex.polariswidget.ribbon.RibbonStyle;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;
import com.branovex.enterprise.dialog.DialogViewType;
import unnamed.ActionBarCommand;
import unnamed.ActivityMsgListener;
import unnamed.CalculatorDismissListener;
import unnamed.CommandClassNames;
import unnamed.DocumentFunction;
import unnamed.KeyboardUtils;
import unnamed.RibbonShortcutListener;
import unnamed.RibbonTabState;

/**
 * Many methods here check the ribbon, doc info and helper fields for null before use, so they do
 * nothing rather than fail when those fields are not yet set.
 */
public abstract class DocumentFragment extends CommonFragment implements EvListener.EngineBaseListener, EvListener.EngineDrawListener,
		BranoVexOpenInfoInterface$OpenInfoInterface, ActivityMsgListener, CommandListener, RibbonListener, RibbonShortcutListener,
		RibbonDropDownListener, CalculatorDismissListener, NavigationView.OnNavigationItemSelectedListener
{
	protected DocumentFunction mDocFunction;
	protected PhDocViewInfo mDocInfo;
	protected boolean mIsSaveAndFinish;
	public RibbonBar mRibbonBar;
	public RibbonPanel mRibbonPanel;
	/**
	 * Carries the requested tab in tabRequest, the two observers that startRibbonUpdate registers
	 * with the engine, and the message path used by updateRibbon.
	 */
	public RibbonTabState mRibbonUpdateHelper;
	/**
	 * Last night-mode value applied to the engine. setNightModeInDoc compares against it to skip
	 * repeated writes and updates it only after a handled doc type was changed.
	 */
	protected boolean mIsEngineNightMode;
	/**
	 * Click listeners for the CSV save, CSV save-as and save-before-app-close dialogs, in that
	 * order.
	 */
	private final DialogInterface.OnClickListener mSaveCSVClickListener;
	private final DialogInterface.OnClickListener mSaveAsCSVClickListener;
	private final DialogInterface.OnClickListener mSaveBeforeAppCloseClickListener;

	/**
	 * 문서 유형에 따라 엔진의 야간 모드 설정을 적용한다.
	 */
	public void setNightModeInDoc(boolean isNightMode) {
		// When the SDK user config sets a document color mode, the caller's argument is replaced
		// by the B2BConfig setting.
		if(InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strDocumentColorMode != null){
			isNightMode = B2BConfig.USE_DocumentColorMode();
		}
		// Nothing changes if the mode already matches or dark mode is off. Doc types outside the
		// switch also leave mIsEngineNightMode unchanged, so a later call tries again.
		if (mIsEngineNightMode != isNightMode && B2BConfig.USE_DarkMode()) {

			switch(mDocInfo.getDocType()){
			case 0:
			case 1:
			case 3:
			case 4:
			case 6:
			case 7:
			case 9:
			case 10:
				// The property set is read, changed and written back with ISetProperties, then the
				// page bitmap is redrawn so the new colors appear.
				EV.PROPERTIES properties = EvInterface.getInterface().IGetProperties();

				if (isNightMode) {
					properties.bUserConvenienceMode = true;
					properties.szBackgroundImagePath = null;
					properties.dwEdgeColor = getResources().getColor(R.color.gray03, null);
					properties.dwBgColor = getResources().getColor(R.color.dark_bg05, null);

					// Doc type 3 gets only the background and edge colors; the other listed types
					// also get font color adjustment and a dark page background.
					if (mDocInfo.getDocType() != 3) {
						properties.bAutomaticFontAdjustment = true;
						properties.nFontColorHue = 50;
						properties.nFontColorSaturation = 0;
						properties.nFontColorValue = 69;
						properties.dwPageBgColor = getResources().getColor(R.color.dark_bg04, null);
					}
				} else {
					// Only doc types 1 and 10 read a stored comfort-screen color. For other types,
					// or when no preference is stored (default -1), convenience mode is turned off
					// and the page goes back to white.
					final int color = (mDocInfo.getDocType() == 1 || mDocInfo.getDocType() == 10) ?
							RuntimeConfig.getInstance().getIntPreference(getContext(), "key_word_comfort_screen_view_color", -1) : -1;

					if (color == -1) {
						properties.bUserConvenienceMode = false;
						properties.dwPageBgColor = getResources().getColor(R.color.white, null);
					} else {
						properties.bUserConvenienceMode = true;
						properties.dwPageBgColor = color;
					}

					properties.szBackgroundImagePath = null;
					properties.dwEdgeColor = getResources().getColor(R.color.black, null);
					properties.dwBgColor = getResources().getColor(R.color.gray13, null);
				}

				EvInterface.getInterface().ISetProperties(properties);
				EvInterface.getInterface().IEditPageRedrawBitmap();

				mIsEngineNightMode = isNightMode;
				break;
			// Type 5 uses the engine's separate PDF night-mode call instead of the property set.
			case 5:
				EvInterface.getInterface().ISetNightModeInPdf(isNightMode);
				EvInterface.getInterface().IEditPageRedrawBitmap();
				mIsEngineNightMode = isNightMode;
				break;
			}
		}
	}

	public void setPdfAViewMode() {}

	public void setPdfEditable() {}

	public void setReadMode(boolean isReadMode) {
		if(getDocInfo() != null) {
			getDocInfo().setReadMode(isReadMode);
		}
	}

	/**
	 * On phones the contextual panel name depends on doc type: "qatNone" for slide, PDF and RTF,
	 * "qatCell" for sheets, and "qatCaret" otherwise.
	 */
	public void setRibbonStyle(RibbonStyle style) {
		if (Utils.isTablet(getActivity())) {
			if (mRibbonBar != null) {
				mRibbonBar.setRibbonStyle(style);
			}
		} else {
			if (mRibbonPanel != null && mDocInfo != null) {
				String ctxPanelName = "qatCaret";
				if (mDocInfo.isSlideType() || mDocInfo.isPDFType() || mDocInfo.isRTFType()) {
					ctxPanelName = "qatNone";
				} else if (mDocInfo.isSheetType()) {
					ctxPanelName = "qatCell";
				}

				mRibbonPanel.setRibbonStyle(style, ctxPanelName);
			}
		}
	}

	/**
	 * The value goes straight to View.setVisibility, so it should be View.VISIBLE, INVISIBLE or
	 * GONE.
	 */
	public void setRibbonVisibility (int visible) {
		if (Utils.isTablet(getActivity())) {
			if (mRibbonBar != null)
				mRibbonBar.getView().setVisibility(visible);
		} else {
			if (mRibbonPanel != null)
				mRibbonPanel.getView().setVisibility(visible);
		}
	}

	public void setSaveAndFinish(boolean value) {
		mIsSaveAndFinish = value;
	}

	public void setSearchListener(DocumentCallback listener) {
		if (mDocFunction == null) {
			return;
		}
		mDocFunction.searchListener = listener;
	}

	public void setViewMode(boolean isViewMode) {
		// Does nothing until the engine is initialised. View mode hides the keyboard, uses the
		// simple ribbon and requests tab 1; edit mode uses the category ribbon and requests tab 0.
		if (!EvInterface.getInterface().isInit()) {
			return;
		}
		if (isViewMode) {
			if (this.getCurrentFocus() != null) {
				IBinder token = this.getCurrentFocus().getWindowToken();
				KeyboardUtils.hideKeyboard (this.getActivity(), token);
			}
			setRibbonStyle(RibbonStyle.RIBBON_SIMPLE_STYLE);

			// 보기 모드 탭
			if (mRibbonUpdateHelper != null) {
				mRibbonUpdateHelper.tabRequest = 1;
			}

			if (mDocFunction != null) {
				mDocFunction.executeAction(EngineAction.CHANGE_VIEW_MODE);
			}
		} else {
			setRibbonStyle(RibbonStyle.RIBBON_CATEGORY_STYLE);
			// 편집 모드 탭
			if (mRibbonUpdateHelper != null) {
				mRibbonUpdateHelper.tabRequest = 0;
			}
			if (mDocFunction != null) {
				mDocFunction.executeAction(EngineAction.CHANGE_EDIT_MODE);
			}
		}
		// 필기모드 취소
		endPenDraw();
	}

	/**
	 * QuickScroll을 노출할 것인지 결정한다.
	 */
	public boolean shouldQuickScrollShow() {
		return true;
	}

	/**
	 * 현재 문서를 저장할 것인지 결정한다.
	 */
	public boolean shouldSave() {
		// True only for a document without a password that is modified (or the always-show save-as
		// popup is on), with the editor enabled and an extension type other than 31. Null doc info
		// gives false.
		if (mDocInfo != null) {
			return (!mDocInfo.isPassword() && (EditAPI.getInstance().isModifiedDocument() || B2BConfig.USE_AlwaysShowSaveAsPopup())
					&& B2BConfig.USE_EDITOR()) && mDocInfo.getDocExtType() != 31;
		}
		return false;
	}

	public void showCSVSaveAsDialog() {
		onDialog(DialogViewType.SAVE_CSV, mSaveAsCSVClickListener, R.string.dm_save_as);
	}

	public void showCSVSaveDialog() {
		onDialog(DialogViewType.SAVE_CSV, mSaveCSVClickListener, R.string.dm_save);
	}

	public boolean showSaveDialog (boolean isClose) {
		// The presence of button type 1281 picks the dialog. The custom dialog needs the custom
		// save menu enabled and the button absent; the standard dialog is shown whenever the
		// button exists, whatever the custom setting.
		if (B2BConfig.USE_CustomSaveMenu() && mDocInfo != null && getMainActionBar() != null && getMainActionBar().hasButtonType(1281) == false) {
			onDialog(DialogViewType.CUSTOM_SAVE,
					(DialogInterface.OnClickListener) (dialog, which) -> handleCustomSaveChoice(isClose, dialog, which),
					mDocInfo.getDocType()
			);
			return true;
		} else if (mDocInfo != null && getMainActionBar() != null && getMainActionBar().hasButtonType(1281) == true) {
			onDialog(DialogViewType.SAVE,
					(DialogInterface.OnClickListener) (dialog, which) -> handleSaveChoice(isClose, dialog, which),
					mDocInfo.getDocType(),
					isClose
			);
			return true;
		} else {
			// False means no dialog was shown, which includes null doc info or a null action bar.
			return false;
		}

	}

	public void showSaveDialogBeforeAppClose() {
		// Unlike showSaveDialog, this reads mDocInfo without a null check.
		onDialog(DialogViewType.SAVE_BEFORE_APP_CLOSE, mSaveBeforeAppCloseClickListener, mDocInfo.getDocType());
	}

	public void showTitleBar() {		
		// Runs only on phones; on tablets the title bar is left as it is.
		if (Utils.isPhone(getApplicationContext())) {	
			if(getMainActionBar() != null) {
				getMainActionBar().show();
			}
		}
	}

	public void startPenDraw() {
		// Ignored if pen drawing is already active. Each started callback is posted to a Handler,
		// so it runs on a later looper pass after the ribbon update.
		if (false == isPenDrawMode()) {
			if (Utils.isTablet(getActivity())) {
				if (mRibbonBar != null) {
					mRibbonBar.update("pen");
					new Handler().post(() -> onRibbonBarPenDrawStarted());
				}
			} else {
				if (mRibbonPanel != null) {
					mRibbonPanel.update("pen");
					mRibbonPanel.showContextual("qatPen");
					// On phones the ribbon panel is hidden while the pen contextual bar is shown.
					mRibbonPanel.setRibbonPanelVisibility(false, false);
					new Handler().post(() -> onRibbonPanelPenDrawStarted());
				}
			}
		}
	}

	public void startRibbonUpdate() {
		if (mRibbonUpdateHelper != null) {
			// stopRibbonUpdate removes these same helper objects, so mRibbonUpdateHelper should
			// not be replaced between the two calls or the old observers stay registered.
			EvInterface.getInterface().IGetObjectPointsObservable().addObserver(mRibbonUpdateHelper.uiHandler);
			EvInterface.getInterface().IGetCoreNotifyObservable().addObserver(mRibbonUpdateHelper.observer);
		}
	}

	public void stopRibbonUpdate() {
		if (mRibbonUpdateHelper != null) {
			EvInterface.getInterface().IGetObjectPointsObservable().deleteObserver(mRibbonUpdateHelper.uiHandler);
			EvInterface.getInterface().IGetCoreNotifyObservable().deleteObserver(mRibbonUpdateHelper.observer);
		}
	}

	public void stopTTS() {
		if (getMainActionBar() != null) {
			getMainActionBar().runCommand(ActionBarCommand.END_TEXT_SPEECH);
		}
	}

	public void toggleReadMode() {
		changeReadModeByCommand(!isReadMode());
	}

	public void updatePenSetting (String settingName) {
		// Pen settings apply only when IsWebMode returns 0. The same bundle goes to both
		// pen-setting commands, in this order.
		if(EvInterface.getInterface().IsWebMode() == 0) {
			Bundle penSettingPreference = getPenSettingPreference(settingName);
			onCommand(CommandClassNames.penSettingCommandName, penSettingPreference);
			onCommand(CommandClassNames.uiPenSettingCommandName, penSettingPreference);
		}
	}

	public void updateRibbon() {
		if (mRibbonUpdateHelper != null) {
			// Posts an empty message, leaving the helper to decide what to refresh.
			mRibbonUpdateHelper.postMessage("");
		}
	}
}
