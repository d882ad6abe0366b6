/*
 * Shows a save-as screen with a file-name field, an extension label and a target folder, and
 * returns the chosen full path to whoever opened it. initView reads the launch intent, fills the
 * fields and builds the folder picker; it needs the views that onActivityCreated looks up. On a
 * phone, onActivityCreated calls initView itself; otherwise the owner calls setIntent, and then
 * initView, itself. As the name is typed, and after the picker (request code 50) returns a new
 * folder, the code checks that the name is non-empty and not already taken in that folder, and
 * turns the save button on or off. onActionBarEvent builds the final path and delivers it as
 * "key_new_file", either through the activity result or to a document fragment or listener.
 */
package com.privenex.document.function.save;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.base.CommonActivity;
import com.privenex.base.file.FileError;
import com.privenex.base.file.FileInputFilter;
import com.privenex.base.file.FileListItem;
import com.privenex.common.DeviceConfig;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.define.FMDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.B2BUtils;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFragment;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.PhExternalClassUtil;
import com.privenex.util.Utils;

/**
 * SaveAs Dialog View Part
 */
public class SaveAsViewFragment extends PLFragment implements PhTitleViewActionBar.ActionItemListener {

	/**
	 * The inflated layout is held in a static field shared by all instances, so onCreateView first
	 * detaches it from any earlier parent, since a view can have only one parent.
	 */
	private static View view = null;

	public PhViewActionBar mActionBar = null;
	public FileListItem mFileItems = null;

	public String		mStrSyncPath;
	public String		mStrStorageId;
	public String		mStrTargetId;
	/**
	 * initView overwrites this with the intent extra, or with -1 when the extra is absent, and the
	 * folder picker's result overwrites it again.
	 */
	public int mServiceType = 1;
	public TextView mTvFolderPath;
	private Intent	mIntent = null;

	public AlertTextWatcher m_oTextWatcher = null;
	public ImageView mIvLocation;

	public TextView mExtentionType = null;
	private FileInputFilter m_oInputFilter = null;
	private TextView mFilePathError = null;
	private AlertDialog mBaseDialog = null;
	private LinearLayout mFilePathErrorLayout = null;
	/**
	 * Read from the "INTCMD" extra and passed unchanged to the folder picker.
	 */
	private int mInternalCmdType = -1;

	private int mRequestCode;

	public GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;

	private boolean m_bInit = true;

	/**
	 * m_nType and m_nMode are unpacked from the "key_content_mode" extra in initView.
	 */
	private int m_nType;
	private String m_strOriginFile;
	private int m_nMode;
	private EditText mEtFileName;
	
	public PhBaseDialog.DialogResultIntentListener mDialogResultIntentListener = null;

	/**
	 * Strips one trailing slash so that comparisons and joins with "/" give no double slash, e.g.
	 * "/sdcard/Docs/" becomes "/sdcard/Docs".
	 */
	private String getRootPath() {
		String root = CMDefine.OfficeDefaultPath.getSaveRootPath();
		if (root.endsWith("/"))
			return root.substring(0, root.length() - 1);
		return root;
	}

	/**
	 * Returns true only for a name that is not blank and has no existing file at folder/name.ext,
	 * e.g. folder "/a", name "x", ext "docx" checks "/a/x.docx". It uses mFileItems.ext, which has
	 * no dot, rather than the extension label.
	 */
	private boolean canSaveAs(String strFileName) {

		if (isEmptyName(strFileName)) {
			return false;
		}

		PLFile file = new PLFile(mFileItems.getPath() + "/" + strFileName + "." + mFileItems.ext);
		if (file.exists())
			return false;
		else
			return true;
	}

	/**
	 * True for null, "" or a whitespace-only name such as "  ".
	 */
	private boolean isEmptyName(String strFileName) {
		return (TextUtils.isEmpty(strFileName) || TextUtils.isEmpty(strFileName.trim()));
	}

	/**
	 * On non-phone devices initView reads this intent instead of the activity's own, so it must be
	 * set before initView runs.
	 */
	public void setIntent(Intent intent) {
		mIntent = intent;
	}
	
	public void setRequestCode(int requestCode) {
		mRequestCode = requestCode;
	}
	
	public int getRequestCode() {
		return mRequestCode;
	}

	/**
	 * Expects the views from onActivityCreated to be looked up already, and does nothing when
	 * there is no intent.
	 */
	public void initView() {

		ActionBarDefine.ActionBarType type = ActionBarDefine.ActionBarType.SAVE;
		Intent intent = null;
		if (Utils.isPhone(getActivity()))	intent = getActivity().getIntent();
		else								intent = mIntent;

		if (intent == null) return;

		// Save menu value 0 or 1 gives the SAVE_AS action bar; any other value keeps SAVE.
		int nSaveMenu = intent.getIntExtra("key_save_menu", 0);

		if (nSaveMenu == 0 || nSaveMenu == 1)
			type = ActionBarDefine.ActionBarType.SAVE_AS;

		mServiceType = intent.getIntExtra("key_sync_service_type", -1);
		mStrSyncPath = intent.getStringExtra("key_sync_file_path");
		mStrStorageId = intent.getStringExtra("key_sync_storage_id");
		mStrTargetId = intent.getStringExtra("key_sync_target_id");
		mInternalCmdType = intent.getIntExtra("INTCMD", -1);

		// This extra holds a document type code; it chooses the style and the extension label.
		// Pairs such as 1 and 7 give the same extension, and an unlisted code leaves the label as
		// it is.
		int docExtType = intent.getIntExtra("key_filename", 0);

		if (Utils.isPhone(getActivity())) {
			mStyleType = GUIStyleInfo.convertDocExtensionTypeToStyleType(docExtType);
			mActionBar = new PhViewActionBar(getActivity(), this, type, mStyleType);
			mActionBar.show();
		}

		// Holds the target folder (path), the base name and the extension used for every later
		// check.
		mFileItems = new FileListItem();
		mFileItems.type = 1;
		mFilePathErrorLayout.setVisibility(View.GONE);

		switch (docExtType) {
		case 1:
		case 7:		mExtentionType.setText(".doc");   break;
		case 2:
		case 8:		mExtentionType.setText(".docx"); break;
		case 3:
		case 9:		 mExtentionType.setText(".xls");  break;
		case 4:
		case 10:		mExtentionType.setText(".xlsx"); break;
		case 5:
		case 11:		mExtentionType.setText(".ppt");  break;
		case 6:
		case 12:		 mExtentionType.setText(".pptx"); break;
		case 13:			 mExtentionType.setText(".pps");  break;
		case 14:			 mExtentionType.setText(".ppsx"); break;
		case 15:		 mExtentionType.setText(".pdf");  break;
		case 16:			 mExtentionType.setText(".hwp");  break;
		case 17:			 mExtentionType.setText(".csv");  break;
		case 18:			 mExtentionType.setText(".rtf");  break;
		case 19:			 mExtentionType.setText(".txt");  break;
		case 29:			 mExtentionType.setText(".odt");  break;
		case 30:
			mExtentionType.setText(".xlsm");
			break;
		case 31:
			mExtentionType.setText(".pptm");
			break;
		case 32:
			mExtentionType.setText(".docm");
			break;

		default: break;
		}

		// Two values are packed into one int: the mode above 65536 and the type below it, e.g.
		// 65538 gives mode 1 and type 2.
		int nContentMode = intent.getIntExtra("key_content_mode", 0);

		m_nMode = nContentMode / 65536;
		m_nType = nContentMode % 65536;

		String strCurrentFile = intent.getStringExtra("key_current_file");
		// Splits the current file into folder and name. With no slash, the path keeps its default
		// and the name is used whole.
		int separate = strCurrentFile.lastIndexOf('/');

		if (separate >= 0) {
			mFileItems.path = strCurrentFile.substring(0, separate);
			strCurrentFile = strCurrentFile.substring(separate + 1);
			// Cuts the name to MAX_FILENAME_LENGTH characters. The name still carries its
			// extension at this point, so a long name can lose its extension before the dot search
			// below.
			if (strCurrentFile.length() > FMDefine.MAX_FILENAME_LENGTH) {
				int diff = strCurrentFile.length() - FMDefine.MAX_FILENAME_LENGTH;
				strCurrentFile = strCurrentFile.substring(0, strCurrentFile.length() - diff);
			}
		}

		// Chooses the starting folder. The JISU build replaces it with stored preference 15,
		// falling back to the save root, only when the SDK config forbids saving. Other builds
		// always replace it, with the save root under the listed config flags, or for BlackBerry
		// when the folder lies outside that root, and otherwise with the browser root minus its
		// trailing slash.
		if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU )
		{
			if (InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bSave == false) {
				RuntimeConfig runtime = RuntimeConfig.getInstance();
				mFileItems.path = runtime.getStringPreference(getActivity(), 15, getRootPath());
			}
		} else {
			if( B2BConfig.USE_UserSaveRootFolderPath() ||  B2BConfig.USE_UserBrowserRootPath() ||  (B2BConfig.isBlackBerryApp() && !mFileItems.path.startsWith(getRootPath())) ) {
				mFileItems.path = getRootPath();
			}
			else
			{
				mFileItems.path = CMDefine.OfficeDefaultPath.getBrowserRootPath();
				if (mFileItems.path.endsWith("/"))
					mFileItems.path = mFileItems.path.substring(0, mFileItems.path.length() - 1);
			}
		}
		
		// Drops only the last extension, e.g. "report.v2.docx" gives "report.v2".
		int idx = strCurrentFile.lastIndexOf('.');
		if (idx >= 0) {
			mFileItems.name = strCurrentFile.substring(0, idx);
		} else {
			mFileItems.name = strCurrentFile;
		}

		// The extension comes from m_nType without a dot. Null means the type has none, so saving
		// is cancelled: a phone finishes and returns, while other devices report the cancel to the
		// document fragment and carry on.
		mFileItems.ext = FileUtils.getFileExtension(m_nType, false);
		if (mFileItems.ext == null) {
			getActivity().setResult(Activity.RESULT_CANCELED);
			if (Utils.isPhone(getActivity())) {
				getActivity().setResult(Activity.RESULT_CANCELED);
				getActivity().finish();
				return;
			} else {
				DocumentFragment docFragment = (DocumentFragment)getActivity().getFragmentManager().findFragmentById(R.id.fragment);
				if (docFragment != null)
					docFragment.onActivityResult(getRequestCode(), Activity.RESULT_CANCELED, null);
			}
		}

		// Mode 1 sends the full file path to the picker as its current file, and mode 0 sends only
		// the folder; any other mode cancels as above.
		if (m_nMode == 1)
			m_strOriginFile = mFileItems.getAbsolutePath();
		else if (m_nMode == 0)
			m_strOriginFile = mFileItems.getPath();
		else{
			if (Utils.isPhone(getActivity())) {
				getActivity().setResult(Activity.RESULT_CANCELED);
				getActivity().finish();
				return;
			} else {
				DocumentFragment docFragment = (DocumentFragment)getActivity().getFragmentManager().findFragmentById(R.id.fragment);
				if (docFragment != null)
					docFragment.onActivityResult(getRequestCode(), Activity.RESULT_CANCELED, null);
			}
		}

		//init View
		mEtFileName.setFilters(new InputFilter[] {});
		mEtFileName.setText(mFileItems.name);
		mEtFileName.setHighlightColor(getResources().getColor(R.color.cm_edit_text_highlight));
		mEtFileName.setNextFocusUpId(R.id.common_actionbar_image_button);

		// Selects the whole name so that typing replaces it.
		mEtFileName.setSelection(0, mEtFileName.getText().length());
		mEtFileName.requestFocus();

		m_oInputFilter = new FileInputFilter(getActivity());

		mEtFileName.setFilters(m_oInputFilter.getFilters());

		mTvFolderPath.setText(mFileItems.path);
		mIvLocation.setImageResource(DeviceConfig.SDCardList.getActionbarIcon(mFileItems.path));

		LinearLayout btnSaveAs = (LinearLayout)getView().findViewById(R.id.saveas_btn);
		{
			// Opens a file-manager activity in folder-select mode with request code 50;
			// onActivityResult takes the chosen folder back.
			btnSaveAs.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Class<?> cls = null;
					if (B2BConfig.isLibraryMode) {
						cls = PhExternalClassUtil.getActivityClass("com.privenex.filemanager.FileListActivity");
					}else{
						cls = PhExternalClassUtil.getActivityClass("com.privenex.filemanager.FmFileSelectActivity");
					}
					Intent Intent = new Intent(getActivity(), cls);

					Intent.putExtra("key_current_file", m_strOriginFile);
					Intent.putExtra("key_service_type", mServiceType);
					Intent.putExtra("key_interanl_mode", 13);
					Intent.putExtra("key_storage_type", 1);
					Intent.putExtra("key_current_folder", mFileItems.path);
					Intent.putExtra("INTCMD", mInternalCmdType);
					startActivityForResult(Intent, 50);
				}
			});

			// When folder selection is off by config, the button and the location label are hidden
			// and the starting folder stays.
			if (!B2BConfig.USE_SaveAsFolderSelect()) {
				btnSaveAs.setVisibility(View.GONE);
				getView().findViewById(R.id.saveas_location).setVisibility(View.GONE);
			}

		}

		Button mBtnSave = (Button)getView().findViewById(R.id.common_actionbar_text_button);
		// The save button passed here goes unused; the watcher toggles the button through
		// setSaveButtonEnable.
		AlertTextWatcher textWatcher = new AlertTextWatcher(mBtnSave);

		mEtFileName.addTextChangedListener(textWatcher);

		// Sets the starting state: save is on when the name is free. Otherwise the "file exists"
		// note shows only for a non-empty name, and an empty one just turns save off.
		if (canSaveAs(mEtFileName.getText().toString())) {
			setSaveButtonEnable(true);
		} else {
			mFilePathErrorLayout.setVisibility(isEmptyName(mEtFileName.getText().toString()) ? View.GONE : View.VISIBLE);
			setSaveButtonEnable(false);
		}

		// Replaces the absolute path shown a few lines above with a path relative to the save
		// root.
		updateFolderText();
		applyStyleType();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// These lookups must run before initView. On phones initView follows at once; elsewhere
		// the caller runs it after setIntent.
		mExtentionType = (TextView) getView().findViewById(R.id.saveas_editformat);
		mIvLocation = (ImageView) getView().findViewById(R.id.save_location_icon);
		mFilePathError = (TextView) getView().findViewById(R.id.save_error);
		mFilePathErrorLayout = (LinearLayout) getView().findViewById(R.id.save_attention_layout);
		mEtFileName = (EditText)getView().findViewById(R.id.saveas_editname);
		mTvFolderPath = (TextView)getView().findViewById(R.id.saveas_folder);

		if (Utils.isPhone(getActivity()))
			initView();
	}

	/**
	 * With root "/sdcard/Docs": path "/sdcard/Docs" shows "/", "/sdcard/Docs/work" shows "/work",
	 * and "/other" shows the root itself.
	 */
	private void updateFolderText() {
		String rootPath = getRootPath();
		// A folder outside the save root is shown as the save root itself
		String folderPath = rootPath;

		if (mFileItems.path.equals(rootPath)) {
			folderPath = "/";
		} else if (mFileItems.path.startsWith(rootPath)) {
			folderPath = mFileItems.path.substring(rootPath.length());
		}

		mTvFolderPath.setText(!TextUtils.isEmpty(folderPath) ? folderPath : "/");
	}

	/**
	 * onTextChanged does the full check and can turn save on. afterTextChanged runs next with the
	 * untrimmed text and can only turn save off.
	 */
	public class AlertTextWatcher implements TextWatcher {

		public AlertTextWatcher(Button saveBtn)
		{
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (canSaveAs(s.toString()) == false) {
				mFilePathErrorLayout.setVisibility(isEmptyName(s.toString()) ? View.GONE : View.VISIBLE);
				setSaveButtonEnable(false);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Checks run on the trimmed name, so " .x" also counts as starting with a dot.
			String strFileName = s.toString().trim();
			int nLenth = strFileName.trim().length();
			mEtFileName.setTextColor(Color.BLACK);
			if (nLenth == 0) {
				mFilePathErrorLayout.setVisibility(View.GONE);
				setSaveButtonEnable(false);
				return;
			}

			//check dot
			char chTmp = strFileName.charAt(0);
			// A leading dot shows a toast and turns save off, leaving the "file exists" note as it
			// was.
			if (chTmp == '.') {
				ToastManager.INSTANCE.onMessage(getActivity(), R.string.base_err_invalid_file_name);
				setSaveButtonEnable(false);
				return;
			} else {
				mFilePathErrorLayout.setVisibility(View.GONE);
			}

			// whether the name can be saved in the current folder
			if (canSaveAs(strFileName) == false) {
				if (isEmptyName(strFileName) == false)
					mFilePathErrorLayout.setVisibility(View.VISIBLE);
				setSaveButtonEnable(false);
				return;
			}
			setSaveButtonEnable(true);
		
		}
	}

	/**
	 * Reloads the visible strings for the new language. The field checks cover the time before
	 * onActivityCreated has looked them up.
	 */
	public void onLocaleChanged(int nLanguage) {
		getActivity().setTitle(R.string.dm_save_as);
		((TextView)getView().findViewById(R.id.saveas_filename)).setText(R.string.cm_hint_filename);

		((TextView)getView().findViewById(R.id.saveas_location)).setText(R.string.fm_property_item_location);

		if(mFilePathError != null)
			mFilePathError.setText(R.string.filemanager_file_exist_error_msg);

		if( mEtFileName != null )
			mEtFileName.setHint(R.string.cm_hint_filename);

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Every action ID is treated as save. The path joins the folder, the trimmed name and the
	 * label text, which includes the dot, e.g. "/a" + "/" + "x" + ".docx".
	 */
	@Override
	public void onActionBarEvent(int nActionID) {
		final EditText mEdName = (EditText)getView().findViewById(R.id.saveas_editname);
		String strSaveAs = mEdName.getText().toString().trim();
		final String filepath = mFileItems.getPath() + "/" + strSaveAs + mExtentionType.getText();

		// The overwrite dialog appears only when memory open and memory save are both on and the
		// SDK reports that the file exists; every other case takes the plain check.
		if (!B2BConfig.USE_MemoryOpen() || !B2BConfig.USE_MemorySave() || !InterfaceManager.getInstance().getSdkInterface().mISaveFile.isFileExist(filepath)) {
			if (canSaveAs(strSaveAs)) {
				mEdName.removeTextChangedListener(m_oTextWatcher);

				Intent result = new Intent();
				result.putExtra("key_new_file", filepath);

				// A phone returns the path as the activity result and closes. Other devices hand
				// it to a listener or fragment, keeping the dialog's request code.
				if (Utils.isPhone(getActivity())) {
					getActivity().setResult((int) Activity.RESULT_OK, result);
					getActivity().finish();
				} else {
					// "txt" results go to the dialog listener when one is set, or else to the
					// activity's dialog-result handler.
					if (mFileItems != null && mFileItems.ext.equalsIgnoreCase("txt")) {
						if (mDialogResultIntentListener != null) {
							mDialogResultIntentListener.onDialogResult(getRequestCode(), Activity.RESULT_OK, result);
						} else {
							((CommonActivity)getActivity()).onActivityResultByDialog(getRequestCode(), Activity.RESULT_OK, result);
						}
					} else {
						DocumentFragment docFragment = null;
						// The document fragment is the main fragment of a PolarisBaseActivity, or
						// is otherwise found by the tag "office".
						if (getActivity() instanceof PolarisBaseActivity) {
							docFragment = ((PolarisBaseActivity)getActivity()).getMainFragment();
						} else {
							docFragment = (DocumentFragment)getActivity().getFragmentManager().findFragmentByTag("office");
						}

						if (docFragment != null) {
							docFragment.onActivityResult(getRequestCode(), Activity.RESULT_OK, result);
						} else {
							((CommonActivity)getActivity()).onActivityResultByDialog(getRequestCode(), Activity.RESULT_OK, result);
						}
					}
				}
			} else {
				// A blank or already-taken name shows the error message for code -3 and saves
				// nothing.
				ToastManager.INSTANCE.onMessage(getActivity(), FileError.getErrorMessage(getActivity(), -3), Toast.LENGTH_SHORT, Gravity.CENTER_VERTICAL, 0, 0);
			}
		} else {
			// After the user confirms the overwrite, the same path is delivered without the
			// canSaveAs check. Non-txt results always take the main fragment of the activity cast
			// to PolarisBaseActivity.
			B2BUtils.showOverwriteDlg(getActivity(), filepath, new Runnable() {
				@Override
				public void run() {
					mEdName.removeTextChangedListener(m_oTextWatcher);

					Intent result = new Intent();
					result.putExtra("key_new_file", filepath);
					if (Utils.isPhone(getActivity())) {
						getActivity().setResult((int) Activity.RESULT_OK, result);
						getActivity().finish();
					} else {
						if (mFileItems != null && mFileItems.ext.equalsIgnoreCase("txt")) {
							if (mDialogResultIntentListener != null) {
								mDialogResultIntentListener.onDialogResult(getRequestCode(), Activity.RESULT_OK, result);
							} else {
								((CommonActivity)getActivity()).onActivityResultByDialog(getRequestCode(), Activity.RESULT_OK, result);
							}
						} else {
							DocumentFragment docFragment = ((PolarisBaseActivity)getActivity()).getMainFragment();
							if (docFragment != null) {
								docFragment.onActivityResult(getRequestCode(), Activity.RESULT_OK, result);
							} else {
								((CommonActivity)getActivity()).onActivityResultByDialog(getRequestCode(), Activity.RESULT_OK, result);
							}
						}
					}
				}
			});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if( view != null )
		{
			ViewGroup parent = (ViewGroup)view.getParent();
			if( parent != null )
				parent.removeView(view);
		}

		// If inflation throws, view keeps its earlier value, which is null on the first call.
		try {
			view = (View) inflater.inflate(R.layout.fm_saveas_dialog, container, false);
		} catch (InflateException e) {
		}


		return view;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled or failed pickers change nothing.
		if (resultCode != Activity.RESULT_OK) return;

		if (requestCode == 50) {
			
			if (data == null) return;
			
			// The picker returns the folder and storage type; the current name is then checked
			// again against the new folder, because a free name can be taken there.
			mFileItems.path = data.getExtras().getString("key_current_folder");
			mServiceType = data.getExtras().getInt("key_storage_type");
			m_bInit = false;
			
			updateFolderText();
			mIvLocation.setImageResource(DeviceConfig.SDCardList.getActionbarIcon(mFileItems.path));
			String strCurrentFileName = mEtFileName.getText().toString();
			boolean canSave = canSaveAs(strCurrentFileName);
			if(canSave) {
				setSaveButtonEnable(true);
				mFilePathErrorLayout.setVisibility(View.GONE);
			} else {
				mFilePathErrorLayout.setVisibility(isEmptyName(strCurrentFileName) ? View.GONE : View.VISIBLE);
				setSaveButtonEnable(false);
			}
			
		}
	}

	@Override
	public void onDestroy() {
		// Unbinds drawables across the whole view tree of the root view so its images can be
		// released.
		if (mFilePathError != null) {
			Utils.unbindDrawables(mFilePathError.getRootView());
		}
		super.onDestroy();
	}

	/**
	 * Phones switch the action bar's button. Elsewhere the positive button of the dialog given
	 * through setBaseDialog changes, and nothing happens until that dialog is set.
	 */
	private void setSaveButtonEnable(boolean bEnable) {
		if (bEnable) {
			if (Utils.isPhone(getActivity())) {
				mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
			} else {
				if (mBaseDialog != null && mBaseDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null)
					mBaseDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
			}
		} else {
			if (Utils.isPhone(getActivity())) {
				mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
			} else {
				if (mBaseDialog != null && mBaseDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null)
					mBaseDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
			}
		}
	}

	public void setBaseDialog(AlertDialog dlg) {
		mBaseDialog = dlg;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Hides the soft keyboard so it does not stay up once the screen is paused.
		hideFocusIME();
	}

	private void hideFocusIME()
	{
		View v = getActivity().getWindow().getCurrentFocus();
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * The background depends on the style; padding is set again afterwards because a background
	 * resource can replace the view's padding.
	 */
	public void applyStyleType() {
		int resId = GUIStyleInfo.getTextfieldBGRes(mStyleType);
		mEtFileName.setBackgroundResource(resId);
		mEtFileName.setPadding(getResources().getDimensionPixelSize(R.dimen.common_text_left_padding), 0, getResources().getDimensionPixelSize(R.dimen.common_text_left_padding), 0);
		
		LinearLayout btnSaveAs = (LinearLayout)getView().findViewById(R.id.saveas_btn);
		btnSaveAs.setBackgroundResource(GUIStyleInfo.getBtnMoreBGRes(mStyleType));
	}
	
	/**
	 * Receives "txt" save results on non-phone devices in place of the activity's dialog-result
	 * handler.
	 */
	public void setResultIntentListener(PhBaseDialog.DialogResultIntentListener listener) {
		mDialogResultIntentListener = listener;
	}
}
