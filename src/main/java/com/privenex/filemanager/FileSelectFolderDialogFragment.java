/*
 * Shows a browsable list of folders, starting at a given path or the default save root, so the
 * user can pick one or create a new one. onCreateView inflates the frame, then onActivityCreated
 * finds the views, fills the list and sizes the window for a phone or tablet layout. Every listing
 * goes through makeFileList, which rebuilds the shared item list, prepends a ".." entry unless at
 * the root, and refreshes the adapter. Taps on list rows move into that folder, and the done or OK
 * button reports m_CurrentPath to the registered OnItemSelectedListener.
 */
package com.privenex.filemanager;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.file.FileInputFilter;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.ExEditText;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.CustomizingAPI;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.sdk.InterfaceManager;

import e.p.b.a;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class FileSelectFolderDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener
	,android.view.View.OnClickListener
{
	public static final String	TAG						= "FileSelectFolderDialogFragment";
	public final int MATCH_TEXT_COLOR					= 0xFF3C7DF0;

	public boolean		m_bTouchOutside					= true;
	public ListView 	m_oSelectFolderListview;
	public View 		mFrame;
	/**
	 * Backing list shared by the fragment and its adapter; the adapter's clear and addItem write
	 * to this field directly, so both must refer to the same list.
	 */
	public List<FileItem>			m_oListItems;

	/**
	 * Also holds the folder being shown, which makeFileList reads to build the ".." entry.
	 */
	public FolderListAdapter 		m_oFolderPathListAdapter;

	public TextView		m_oStorageText;
	public TextView		m_oDefaultFolderText;
	public ImageButton	m_oNewFolderBtn;
	public ImageButton	m_oSelectBtn;

	public AlertDialog m_oFolderCreateDialog;
    public Toast m_oToast = null;

    private Button m_btCancel = null;
    private Button m_btOk = null;

	/**
	 * Receives the chosen path, a cancel, and a call from onDestroy whenever the fragment is
	 * destroyed.
	 */
	public OnItemSelectedListener mListener;
	/**
	 * Folder currently listed; set by makeFileList and onItemClick and used as the parent for new
	 * folders and as the selection result.
	 */
	private String				m_CurrentPath			= null;

	public interface OnItemSelectedListener {
		public void OnItemSelected(String path);

		public void OnCancel();

        public void OnDialogDismiss();
	}

	public FileSelectFolderDialogFragment() {

	}

    /**
     * Stores the start path and an extension filter in the arguments so they survive fragment
     * recreation; a null path makes onActivityCreated fall back to the default folder.
     */
    public static FileSelectFolderDialogFragment newInstance(String path, String extension) {
        // 프레그먼트를 만든다.
        FileSelectFolderDialogFragment frag = new FileSelectFolderDialogFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("extension", extension);
        frag.setArguments(args);
        return frag;
    }

    private String mExtension;

	// Dialog가 생성되지 전에 데이터 초기화 및 셋팅
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, so mFrame is already inflated; the view lookups below depend on
		// that order.
		super.onActivityCreated(savedInstanceState);
		m_oListItems = new ArrayList<FileItem>();
        Bundle args = getArguments();
        // 인자로부터 path를 읽어온다. 기본 값은 기본 저장 폴더.
        String path = args.getString("path",  getDefaultFolder());
        // 확장자를 읽어온다. 기본 값은 null
        mExtension = args.getString("extension",  null);

		m_oStorageText = (TextView) mFrame.findViewById(R.id.storage_text);

		m_oDefaultFolderText =  (TextView) mFrame.findViewById(R.id.default_folder_text);

		m_oNewFolderBtn = (ImageButton) mFrame.findViewById(R.id.new_folder_button);
		if (m_oNewFolderBtn != null)
		{
			m_oNewFolderBtn.setFocusable(true);
		}
		if (m_oNewFolderBtn != null)
		{
			m_oNewFolderBtn.setOnClickListener(this);
		}

		m_oSelectFolderListview = (ListView) mFrame.findViewById(R.id.select_folder_listview);
		m_oFolderPathListAdapter = new FolderListAdapter(getActivity(), m_oListItems);

		if (m_oSelectFolderListview != null) {
            m_oSelectFolderListview.setAdapter(m_oFolderPathListAdapter);
            m_oSelectFolderListview.setOnItemClickListener(this);
        }

        // The adapter's current path must be set before makeFileList, because makeFileList builds
        // the ".." entry from it rather than from its argument.
        m_oFolderPathListAdapter.setCurrentPath(path);
        makeFileList(path);

		setDefaultFolderText(m_oFolderPathListAdapter.getCurrentPath());

		if(Utils.isPhone(getActivity())){
			setPhoneLayout();
		}
		else{
			setTabletLayout();
		}

        // Sizes the window only after the layout-specific views are set up, since it resizes the
        // list view.
        onCalculatePosition();
	}

	/**
	 * Drops one trailing slash so root comparisons match listed paths; for example "/root/Docs/"
	 * becomes "/root/Docs", and a null root is returned unchanged.
	 */
	private String getDefaultFolder(){
        String fileManagerRootPath = CMDefine.OfficeDefaultPath.getSaveRootPath();
        if (fileManagerRootPath != null && fileManagerRootPath.endsWith("/"))
            fileManagerRootPath = fileManagerRootPath.substring(0, fileManagerRootPath.length() - 1);

		return fileManagerRootPath;
	}

	private void setPhoneLayout(){
		// Uses the action bar height when there is one, otherwise 48dp converted to pixels, so the
		// title row lines up with an action bar.
		int actionBarHeight = getActivity().getActionBar() == null ? Utils.dipToPixel(getActivity(), 48.0f)
				: getActivity().getActionBar().getHeight();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, actionBarHeight);
		LinearLayout titleHolder = (LinearLayout) mFrame.findViewById(R.id.title_holder);
		titleHolder.setLayoutParams(lp);

		m_oSelectBtn = (ImageButton) mFrame.findViewById(R.id.select_button);
		m_oSelectBtn.setOnClickListener(this);
		m_oSelectBtn.setBackgroundResource(R.drawable.actionbar_icon_done_selector);

		// Color.parseColor throws IllegalArgumentException if the customizing API returns an
		// unparseable color string.
		if (B2BConfig.USE_CustomizingUI())
		{
			CustomizingAPI customizingAPI = CustomizingAPI.getInstance();
			m_oNewFolderBtn.setBackgroundDrawable(customizingAPI.getCustomButtonBackgroundColorSelector(false));
			m_oSelectBtn.setBackgroundDrawable(customizingAPI.getCustomButtonBackgroundColorSelector(false));
			m_oStorageText.setTextColor(Color.parseColor(customizingAPI.getActionbarFontColor()));
			titleHolder.setBackgroundColor(Color.parseColor(customizingAPI.getActionbarBackgroundColor()));

			if (customizingAPI.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE)
			{
				m_oNewFolderBtn.setImageResource(R.drawable.actionbar_icon_new_folder_selector_whitetheme);
				m_oSelectBtn.setImageResource(R.drawable.cm_title_ico_done_selector_whitetheme);
			}
		}
	}

	private void setTabletLayout(){
		m_btCancel = (Button) mFrame.findViewById(R.id.bt_cancel_file_save_select_folder);
		m_btOk = (Button) mFrame.findViewById(R.id.bt_confirm_file_save_select_folder);
		m_btCancel.setOnClickListener(this);
		m_btOk.setOnClickListener(this);
	}

	/**
	 * Phone layouts use a full-screen translucent theme with no frame; passing theme 0 on tablets
	 * lets DialogFragment choose its default dialog theme.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setCancelable(true);

		//Full Screen으로 보여주기 위한 처리.
		if(Utils.isPhone(getActivity())){
			setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		}
		else{
			setStyle(STYLE_NO_FRAME, 0);
		}
	}

	/**
	 * The temporary FrameLayout only provides layout params during inflation; attachToRoot is
	 * false, so the inflated view is returned unattached.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		LayoutInflater lay = inflater;
		FrameLayout frame = new FrameLayout(getActivity());
		mFrame = lay.inflate(R.layout.frame_panel_file_save_select_folder_layout, frame, false);
		return mFrame;
	}

	/**
	 * Does nothing when the fragment is embedded rather than shown as a dialog, since getDialog
	 * would have no window to size.
	 */
	public void onCalculatePosition() {
		if (!getShowsDialog()) {
			return;
		}

		Dialog dialog = getDialog();
		if (Utils.isPhone(getActivity()))
		{
			android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
			WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
			lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
			attrs = dialog.getWindow().getAttributes();
			lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
			m_oSelectFolderListview.setLayoutParams(lp);

			dialog.getWindow().setGravity(Gravity.CENTER);
		}
		else
		{
			dialog.setCanceledOnTouchOutside(true);

			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			Display display = getActivity().getWindowManager().getDefaultDisplay();
			int height = getResources().getDimensionPixelSize(R.dimen.sdk_common_preference_dialog_actionbar_height);
			// Example: display height 1600, action bar dimen 100 and portrait dimen 300 give a
			// window of 1500 in landscape and 1200 in portrait.
			if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)//landscape
			{
				params.height = display.getHeight() - height;
			}
			else //portrait
			{
				params.height = display.getHeight() - height - getResources().getDimensionPixelSize(R.dimen.sdk_common_preference_dialog_height_portrait);
			}

			dialog.getWindow().setLayout(params.width, params.height);

			android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
			WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
			lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
			// Leaves 137dp, converted to pixels, of the window height for the title and buttons
			// around the list.
			lp.height = params.height - Utils.dipToPixel(getActivity(), 137);
			if(m_oSelectFolderListview != null)
				m_oSelectFolderListview.setLayoutParams(lp);

			dialog.getWindow().setGravity(Gravity.CENTER);
		}
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

	/**
	 * Dispatches by view id across the phone done button, the tablet OK and Cancel buttons, and
	 * the new folder button.
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.new_folder_button) {
			createNewFolder();
		} else if (v.getId() == R.id.bt_confirm_file_save_select_folder) {
			// On the tablet buttons, the dialog is dismissed only when a listener is set.
			if ( mListener != null ) {
				mListener.OnItemSelected(m_CurrentPath);
				getDialog().dismiss();
			}
		}  else if (v.getId() == R.id.bt_cancel_file_save_select_folder) {
			if ( mListener != null ) {
				mListener.OnCancel();
				getDialog().dismiss();
			}
		} else if (v.getId() == R.id.select_button) {

			// The phone done button dismisses even with no listener registered.
			if (mListener != null) {
				mListener.OnItemSelected(m_CurrentPath);
			}

			dismiss();
		}
	}

	/**
	 * The tapped row's path becomes the new current folder after the parent path and readability
	 * checks below.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FileItem item = m_oListItems.get(position);
		String path = item.m_strPath;
		// The ".." item stores the current folder's own path, so cutting at the last slash gives
		// its parent, for example "/a/b/c" becomes "/a/b"; from "/a" the result is empty and the
		// check below rejects it.
		if(item.m_strName.equals("..")){ // 상위 폴더 경로를 구한다
			int index = path.lastIndexOf("/");
			path = path.substring(0, index);
		}
		
		if(TextUtils.isEmpty(path)){
            ToastManager.INSTANCE.onMessage(getActivity(), R.string.filemanager_file_fine_name_error);
            return;
        }
		
		File m_CurrentRoot = new PLFile(path);

		// 디렉토리 접근 가능한 여부를 체크
		if ( m_CurrentRoot.exists() )
		{
			if ( !m_CurrentRoot.canRead() )
			{
				onToastText( getString( R.string.string_filemanager_web_upload_fail_invalid_path ) );
				return;
			}
		}

            // Adapter path and m_CurrentPath are both updated before listing, so the next ".."
            // entry points at this folder.
            m_oFolderPathListAdapter.setCurrentPath(path);
            m_CurrentPath = path;

            onCurrentFolderList(m_CurrentPath);
	}

	// 다음 리스트를 위한 처리
	public void onCurrentFolderList(String newPath) {
		
		// Shows the new path as a toast except when the build's company setting matches the one
		// listed value.
		if( B2BConfig.COMPANY != B2BConfig.COMPANY_LIST.JISU)
		{
			onToastText(newPath);
		}
		
		setDefaultFolderText(newPath);

		m_oListItems.clear();
		
		makeFileList(newPath);
	}

    /**
     * Reuses one Toast instance; when it is already visible it is cancelled first so the new text
     * shows with a fresh duration. Does nothing once detached from the activity.
     */
    public void onToastText(String text) {
        if ( getActivity() == null ) {
            return;
        }

        if(m_oToast == null) {
            m_oToast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        } else {
            m_oToast.setText(text);
            if(m_oToast.getView() != null && m_oToast.getView().isShown()==true) {
                m_oToast.cancel();
            }
        }
        m_oToast.show();
    }

    /**
     * Notifies the listener on every destroy, so OnDialogDismiss follows both selection and
     * cancel.
     */
    public void onDestroy()
    {
        if (mListener != null)
            mListener.OnDialogDismiss();

        super.onDestroy();
    }

	private void setDefaultFolderText(String path){
	    // String.replace removes every literal occurrence of the root, leaving the path relative
	    // to it; for example root "/r" and path "/r/x" give "/x", and the root itself gives "/".
	    String folderPath = path.replace(getDefaultFolder(), "");
	    if (TextUtils.isEmpty(folderPath))
	        folderPath = "/";
	    
		if (m_oDefaultFolderText != null) {
			m_oDefaultFolderText.setText(folderPath);
			m_oDefaultFolderText.setTextColor(MATCH_TEXT_COLOR);	
		}
	}
	/**
	 * Proposes the localized "new folder" name under m_CurrentPath, adding the first free suffix
	 * "(1)" to "(99)" if the plain name exists; when all are taken, the plain name is returned.
	 */
	private String getNewFolderName() {

		String newFolder = (String) getActivity().getText(R.string.cm_btn_new_folder);

        // Avoids a double slash when the current folder is "/".
        String temp = m_CurrentPath;
		if(!temp.equals("/")) {
			temp += "/";
		}
        temp += newFolder;

        PLFile createFolder = new PLFile(temp);
		if (m_oListItems == null) {
			if (createFolder.exists()){
				// 생성한 폴더이름 있으면 번호 붙여주기
				for ( int i = 1; i < 100; i++) {
                    createFolder = new PLFile(temp + "(" + String.valueOf(i) + ")");
					if (!createFolder.exists()) {
						newFolder += "(" + String.valueOf(i) + ")";
						break;
					}
				}
			}

			return newFolder;
		}

		if (createFolder.exists()){
			// 생성한 폴더이름 있으면 번호 붙여주기
			for ( int i = 1; i < 100; i++) {
                createFolder = new PLFile(temp + "(" + String.valueOf(i) + ")");
                if (!createFolder.exists()) {
					newFolder += "(" + String.valueOf(i) + ")";
					break;
				}
			}
		}

		return newFolder;
	}

	/**
	 * Builds a separate alert dialog with a filtered text field prefilled with a free name; the
	 * watcher enables or disables its Done button as the text changes.
	 */
	private void createNewFolder() {
		AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
		adb.setTitle(getResources().getString(R.string.cm_btn_new_folder));

		final ExEditText m_EditView = new ExEditText(getActivity());
		FileInputFilter fileInputFilter = new FileInputFilter(getActivity());
		fileInputFilter.setEditFolder(true);
		m_EditView.setFilters(fileInputFilter.getFilters());
        m_EditView.setInputType( m_EditView.getInputType() | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES );

        String m_oStrNewFolderName = getNewFolderName();
		// The initial text is set before the watcher is attached, because the watcher uses
		// m_oFolderCreateDialog, which is only assigned after create() below.
		m_EditView.setText(m_oStrNewFolderName);
		m_EditView.addTextChangedListener(new TextWatcher() {
			// Last accepted name, restored when input exceeds the length limit; it starts as null
			// before any accepted edit.
			String folderName = null;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (m_EditView.getText().length() < 1) {
					m_oFolderCreateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
				} else {
					// Text of exactly one or two spaces is cleared, which calls this watcher again
					// with empty text.
					if (m_EditView.getText().toString().equals(" ") || m_EditView.getText().toString().equals("  ")) {
						m_EditView.setText("");
						m_oFolderCreateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
					} else {
						// Over 65 characters, the text reverts to the last accepted name and the
						// cursor moves to its end.
						if (m_EditView.getText().length() > 65) {
							Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.filemanager_foldername_limit_msg), Toast.LENGTH_SHORT).show();
							m_EditView.setText(folderName);
							m_EditView.setSelection(m_EditView.getText().length());
						} else {
							m_oFolderCreateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
							folderName = m_EditView.getText().toString();
						}
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		adb.setView(m_EditView);

		adb.setPositiveButton(getResources().getString(R.string.cm_btn_done), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String inputFolder = m_EditView.getText().toString();
				
				// Validates characters only; the existence check happens later in makeNewFolder.
				boolean isAvailable = isAvailableFilename(inputFolder);
				if(isAvailable){
					makeNewFolder(inputFolder);
				}
				else{
					onToastText(FileSelectFolderDialogFragment.this.getActivity().getResources().getString(R.string.string_accountlist_keyboard_error_invalid_char));
				}
			}
		});
		adb.setNegativeButton(getResources().getString(R.string.cm_btn_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		m_oFolderCreateDialog = adb.create();
		m_oFolderCreateDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
			}
		});
		m_oFolderCreateDialog.show();
	}

	/**
	 * Creates the folder in the current directory and then always reloads the listing, whether or
	 * not creation succeeded.
	 */
	private void makeNewFolder(String folderName){
		// A case-insensitive name match only produces a message; it does not stop the attempt, and
		// the disk check in the two-argument makeNewFolder decides the outcome.
		if(existFolderName(folderName)){
            onToastText(getActivity().getResources().getString(R.string.filemanager_file_exist_error_msg) );
		}
		
		if ((makeNewFolder(getActivity(), folderName))) {
			m_oFolderPathListAdapter.notifyDataSetChanged();

		}
		
		makeFileList(m_CurrentPath);
	}

	/**
	 * Scans the visible items, comparing full names without regard to case; it stops and returns
	 * false at the first null entry.
	 */
	public boolean existFolderName(String folderName) {
		FileItem fileItem;
		for (int index = 0, nLength = m_oListItems.size(); index < nLength; index++) {
			fileItem = m_oListItems.get(index);
			if ( fileItem == null )
				return false;

			if (fileItem.getFullFileName().compareToIgnoreCase(folderName) == 0)
			{
					return true;
			}
		}
		return false;
	}

	/**
	 * Returns false for names containing '?', a double quote, any of several characters given by
	 * numeric code, only whitespace, or a leading dot after trimming; for example " .x " trims to
	 * ".x" and is rejected.
	 */
	public static boolean isAvailableFilename(String filename){
		// Trimming here removes leading and trailing whitespace before the character and dot
		// checks run.
		if(filename.indexOf(" ") != -1){
			filename = filename.trim();
		}
		
		//특수문자 검사
		if(filename.indexOf("?") != -1){
			return false;
		} else if( filename.indexOf(92) != -1) {
			return false;
		}  else if( filename.indexOf(47) != -1) {
			return false;
		} else if( filename.indexOf('\"') != -1) {
			return false;
		} else if( filename.indexOf(42) != -1) {
			return false;
		} else if( filename.indexOf(60) != -1) {
			return false;
		} else if( filename.indexOf(62) != -1) {
			return false;
		} else if( filename.indexOf(58) != -1) {
			return false;
		} else if( filename.indexOf(124) != -1) {
			return false;
		}else if( filename.indexOf(8361) != -1) {
			return false;
		}
		
		if(filename.trim().length() == 0){
			return false;
		}
		
		if(filename.indexOf(".")==0){
			return false;
		}
		return true;
	}
	
	/**
	 * Only clears the shared list and always reports true; the caller rebuilds the listing
	 * afterwards.
	 */
	public boolean updateFileList() {
		m_oListItems.clear();
		return true;
	}

	/**
	 * Records path as current and clears the list before any checks, so a missing or unlistable
	 * folder leaves an empty list without calling notifyDataSetChanged.
	 */
	public void makeFileList(String path) {
		if ( m_oFolderPathListAdapter == null )
			m_oFolderPathListAdapter = new FolderListAdapter(getActivity(), m_oListItems);

        m_CurrentPath = path;
		m_oFolderPathListAdapter.clear();

        PLFile currFolder = new PLFile(path);
		if ( currFolder.exists() == false )
			return;
		
		PLFile[] filelist = currFolder.listFiles();
		if (filelist == null )
		return;
		
		// The ".." entry uses the adapter's current path, which callers set to the same folder
		// beforehand.
		String lastPath = m_oFolderPathListAdapter.getCurrentPath();
		boolean bHasUpFolder = true;
		// With the company setting matched and a "txt" extension, the configured export folder
		// acts as a floor with no ".." entry.
		if ( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU ) {
			if ("txt".equalsIgnoreCase(mExtension)) {
				String exportFolderPath = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strTxtExportFolderPath;

				if (TextUtils.isEmpty(exportFolderPath) == false)
				{
					if (exportFolderPath.equalsIgnoreCase(lastPath))
						bHasUpFolder = false;
				}
			}
		}
		
		// No ".." entry at the default root; an unreadable current folder ends the listing with
		// only the cleared list.
		if (bHasUpFolder && !isLocalStorageRootPath(lastPath))
		{
            PLFile file = new PLFile( lastPath );
			if(!file.canRead()){
                return;
			}
			FileItem fileItem = new FileItem();
            fileItem.m_strPath = lastPath;
			fileItem.m_strName = "..";
			fileItem.m_nUpdateTime = 0;
			
			m_oFolderPathListAdapter.addItem(fileItem);
		}

		// Entries appear in listFiles order without sorting, and plain files are skipped.
		for (File file : filelist) {
			// 파일명이 '.'으로 시작하는 파일은 목록에 표시하지 않는다. The file starting with '.'is not displayed in the list.
			if (file.getName().charAt(0)=='.') {
				continue;
			} else if (file.isDirectory()) { // 폴더가 아니면 리스트에 넣지 않는다
				FileItem fileItem = new FileItem();
				fileItem.m_strPath = file.getAbsolutePath();
				fileItem.m_nUpdateTime = file.lastModified();
				fileItem.m_strName = file.getName();

				m_oFolderPathListAdapter.addItem(fileItem);
			}

		}

		m_oFolderPathListAdapter.notifyDataSetChanged();
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////
	static public String getRidOfLastPathSeperator(String oString) {
		// Strips a single trailing slash, but only when the slash is not at index 0, so "a/b/"
		// becomes "a/b" while "/" stays "/".
		int nIndex = oString.lastIndexOf("/");

		if (nIndex > 0) {
			if (nIndex == oString.length() - 1) {
				String oReturn = oString.substring(0, nIndex);

				return oReturn;
			}
		}

		return oString;
	}

	/**
	 * Returns null for null or empty input, the whole string when there is no slash, otherwise the
	 * text after the last slash; "/x/y" gives "y" and "/x/" gives "".
	 */
	static public String getFileName(String oPath) {
		if (oPath == null || oPath.length() == 0)
			return null;

		int nStartIndex = oPath.lastIndexOf('/');

		if (nStartIndex == -1) /* no file */
			return oPath;

		return oPath.substring(nStartIndex + 1);
	}

	/**
	 * Creates one folder named path inside m_CurrentPath and returns true only when mkdir
	 * succeeds; the context argument is not read.
	 */
	public boolean makeNewFolder(Context context, String path) {

		// A slash after the first character would create a nested path, so such names are refused.
		if (path.indexOf("/") > 0)
			return false;
		
		if(path.contains(" ")) {
			path = path.trim();
		}
		
		String oTemp = m_CurrentPath + "/" + path;
        PLFile newFile = new PLFile(oTemp);

		// An existing file or folder with the same name is reported and not overwritten.
		if (newFile.exists()) {
			onToastText(getActivity().getResources().getString(R.string.filemanager_file_exist_error_msg));
			return false;
		}

		if (!newFile.mkdir())
			return false;

		// update data
		boolean bWasUpdated = updateFileList();

		return bWasUpdated;
	}

	/**
	 * Only the default save root counts as the storage root, compared exactly after its trailing
	 * slash is removed; null or empty is never the root.
	 */
	public boolean isLocalStorageRootPath(String path) {
		if (isFileManagerRootPath(path))
			return true;

		return false;
	}

	public boolean isFileManagerRootPath(String path) {
		if (TextUtils.isEmpty(path))
			return false;
		
		if (path.equals(getDefaultFolder()))
			return true;

		return false;
	}

	/**
	 * Inner class so addItem and clear can reach the fragment's list; strPath is the folder being
	 * shown, read when building the ".." row.
	 */
	public class FolderListAdapter extends BaseAdapter {
		private Context m_oContext = null;
		private List<FileItem> m_oItemList	= null;
		public String strPath;

		public FolderListAdapter(Context context, List<FileItem> item) {
			m_oContext = context;
			m_oItemList = item;
		}

		@Override
		public int getCount() {
			return m_oItemList.size();
		}

		public String getCurrentPath()
		{
			return strPath;
		}
		
		public void setCurrentPath(String strPath)
		{
			this.strPath = strPath;
		}
		
		public void clear()
		{
			m_oListItems.clear();
		}
		
		public void addItem(FileItem fileitem)
		{
			m_oListItems.add(fileitem);
		}
		@Override
		public Object getItem(int position) {
			return m_oItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when given; ".." rows get the parent-folder icon and a blank date,
		 * other rows their modification date. The size text is always blank.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FileItem item = (FileItem) getItem(position);

			View v = convertView;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.frame_select_folder_lisitem_layout, null);
			}

			ImageView oCommImage = (ImageView) v.findViewById(R.id.folder_icon);
			TextView folderName = (TextView) v.findViewById(R.id.folder_name);
			TextView oUpdateTime = (TextView) v.findViewById(R.id.folder_modified);
			TextView oSize = (TextView) v.findViewById(R.id.size);

			// Row text is the last path segment of the item's full name.
			String fileName = FileSelectFolderDialogFragment.getFileName(item.getFullFileName());
			
			folderName.setText(fileName);
			
			if (item.m_strName.compareTo("..") == 0) {
				oUpdateTime.setText("");
				oCommImage.setImageResource(R.drawable.ico_file_folder_upper);
				oSize.setText("");
			}
			else{ 
				oUpdateTime.setText(item.getDateString(m_oContext));
				oCommImage.setImageResource(R.drawable.ico_file_folder_nosub);

				oSize.setText("");
			}

			return v;
		}
	}

	/**
	 * Builds the same row list as makeFileList from a document tree uri, stopping with an empty
	 * list when the uri is not a tree uri or the lookup yields null.
	 */
	@TargetApi(Build.VERSION_CODES.N)
	private void makeUriList(Uri uri)
	{
		if (m_oFolderPathListAdapter == null )
			m_oFolderPathListAdapter = new FolderListAdapter(getActivity(), m_oListItems);

		m_oFolderPathListAdapter.clear();

		if (DocumentsContract.isTreeUri(uri) == false)
			return;

		a dirFile = a.j(
				getActivity().getApplicationContext(), uri);
		if (dirFile == null)
			return;

		a[] files = dirFile.u();
		// Orders entries by comparing the k() value of each.
		Arrays.sort(files, new Comparator<a> () {
			@Override
			public int compare(a o1, a o2) {
				return o1.k().compareTo(o2.k());
			}
		});

		// The ".." entry and the export-folder floor follow the same rules as makeFileList.
		String lastPath = m_oFolderPathListAdapter.getCurrentPath();

		boolean bHasUpFolder = true;
		if ( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU ) {
			if ("txt".equalsIgnoreCase(mExtension)) {
                String exportFolderPath = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strTxtExportFolderPath;

				if (TextUtils.isEmpty(exportFolderPath) == false) {
					if (exportFolderPath.equalsIgnoreCase(lastPath))
						bHasUpFolder = false;
				}
			}
		}

		if (bHasUpFolder && !isLocalStorageRootPath(lastPath))
		{
            PLFile file = new PLFile(lastPath);
			if (!file.canRead()) {
				return;
			}
			FileItem fileItem = new FileItem();
			fileItem.m_strPath = lastPath;
			fileItem.m_strName = "..";
			fileItem.m_nUpdateTime = 0;

			m_oFolderPathListAdapter.addItem(fileItem);
		}

		for (a file : files)
		{
			// Only entries for which o() is true are listed.
			if ( !file.o() )
				continue;

			String fullPath = null;

			// A document id such as "primary:Sub/Dir" maps to the external storage directory plus
			// "/Sub/Dir"; ids with any other prefix leave the item's path null.
			String docId = DocumentsContract.getDocumentId(file.n());
			String[] split = docId.split( ":" );
			if ( "primary".equalsIgnoreCase(split[0]) )
			{
				fullPath = Environment.getExternalStorageDirectory() + "/" + split[1];
			}

			FileItem fileItem = new FileItem();
			fileItem.m_strPath = fullPath;
			fileItem.m_nUpdateTime = file.s();
			fileItem.m_strName = file.k();

			m_oFolderPathListAdapter.addItem(fileItem);
		}

		m_oFolderPathListAdapter.notifyDataSetChanged();
	}
}
