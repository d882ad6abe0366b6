/*
 * Shows a settings screen as a ListView of SettingItem rows, rebuilt by setSettingList on every
 * resume; model and build flags decide which rows appear, and the "key_interanl_mode" extra
 * decides whether rows respond to taps. A tap finds the row's id and then flips a boolean in
 * RuntimeConfig, opens a choice or confirmation dialog that writes a preference, or starts another
 * activity for folder picking, product info or license pages. The Handler built in onCreate is
 * also handed to SettingAdapter and routes message codes that reuse the SETTING_ ids to the same
 * toggles, with code 0 meaning only a list refresh. Open dialogs are kept in fields so a locale
 * change can relabel or rebuild them, and a broadcast receiver lets another component close the
 * screen.
 */
package com.privenex.filemanager.setting;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.dialog.UserNameEditDialog;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.filemanager.dialog.FileManagerMenuAdapter;
import com.privenex.filemanager.setting.eula.CopyrightViewerActivity;
import com.privenex.filemanager.setting.eula.EulaViewerActivity;
import com.privenex.filemanager.setting.eula.PrivacyPolicyActivity;
import com.privenex.filemanager.setting.info.OfficeProductInfo;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLActivity;
import com.privenex.util.FileUtils;
import com.privenex.util.PhExternalClassUtil;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.Locale;

public class SettingActivity extends PLActivity {

	private LinearLayout 		mLayoutTitle;
	private TextView 			mTvTitle;

	/**
	 * Only used as the switch keys of createDialog; they are never stored or sent as messages.
	 */
	private static final int 	POPUP_CLEAR_RECENT 		= 700;
	private static final int 	POPUP_USE_NETWORK 		= 1100;

	/**
	 * Row ids stored in SettingItem.m_nId and matched in the click listener; several also serve as
	 * Handler message codes, where 0 is taken by the refresh message rather than by the
	 * default-format row.
	 */
	public static final int 	SETTING_DEFAULT_FORMAT 	= 0;
	public static final int 	SETTING_CREATE_BACKUP 	= 1;
	public static final int 	SETTING_DISPLAY_FILE 	= 2;
	public static final int 	SETTING_CLEAR_RECENT 	= 4;
	public static final int 	SETTING_START_FOLDER 	= 5;
	public static final int		SETTING_AUTO_RECOVERY	= 8;
	public static final int		SETTING_DEFAULT_VIEWMODE = 9;
	public static final int		SETTING_DEFAULT_UNIT	= 10;
	public static final int 	SETTING_USE_NETWORK 	= 11;
	public static final int 	SETTING_ABOUT 			= 21;
	public static final int 	SETTING_EULA 			= 22;
	public static final int 	SETTING_OPEN_SOURCE 	= 23;
	public static final int 	SETTING_USER_NAME		= 24;
	public static final int 	SETTING_NOTIFY_USER_INFO = 25;

	private int 				mPopupMsg 				= 0;
	private int 				mCancelMsg 				= 0;

	/**
	 * Locale code last applied to the texts; onConfigurationChanged compares the new configuration
	 * against it to decide whether onLocaleChanged must run.
	 */
	public int 					m_nLocaleCode 			= 0;
	public  int 				m_nOrientation;

	private SettingAdapter 		m_oSettingAdapter;

	private CloseReceiver 		mCloseReceiver;

	/**
	 * Copied from the launching intent in onCreate and assigned to every row's m_bIsEnable, so
	 * when it is false all built rows are disabled and taps on them return early.
	 */
	private boolean 			m_bInternalMode 		= false;

	/**
	 * Dialogs are kept after showing so onLocaleChanged can relabel or rebuild the visible ones,
	 * and so setAutoRecoveryCycle can refuse to open a second copy.
	 */
	private AlertDialog 		mFormatDialog 			= null;
	private AlertDialog 		mClearDialog 			= null;
	private AlertDialog 		mNetworkDialog 			= null;
	private AlertDialog 		mViewModeDialog 		= null;
	private AlertDialog 		mLengthUnitDialog 		= null;
	private AlertDialog 		mRecoveryCycleDialog 	= null;

	/**
	 * Created in onCreate before the adapter, which receives it; the format dialog also posts
	 * message 0 to it to refresh the list.
	 */
	private Handler 			m_oEventHandler 		= null;
	private RuntimeConfig 		m_oConfig 				= RuntimeConfig.getInstance();

	/**
	 * Refilled by setSettingList and handed to the adapter, so a clicked position indexes this
	 * same list.
	 */
	private ArrayList<SettingItem> 	m_oSettingList 			= new ArrayList<SettingItem>();
	private ListView 			 	m_lvSettingList;

	/**
	 * Dispatches a tapped row by its id; disabled rows, including every row when internal mode is
	 * off, are ignored.
	 */
	private OnItemClickListener 	m_oSettingClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			SettingItem oItem = m_oSettingList.get(position);
			if ( !oItem.m_bIsEnable)
				return;

			switch (oItem.m_nId) {

			// 기본 포맷 설정
			case SETTING_DEFAULT_FORMAT: {
				// Two-item list, so the stored "which" value is 0 for the first label and 1 for
				// the second.
				String[] items 
				= new String[] { getString( R.string.cm_setting_default_format_2003 ), getString( R.string.cm_setting_default_format_2007 ) };

				mFormatDialog = new AlertDialog.Builder(SettingActivity.this, CMModelDefine.I.DIALOG_THEME())
				.setTitle( R.string.po_dlg_title_default_format )
				.setItems( items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Stores the chosen index under integer key 11, then posts message 0 so
						// the handler refreshes the rows after the choice rather than before it.
						m_oConfig.setIntPreference( SettingActivity.this,  11, which );
						m_oEventHandler.sendEmptyMessage( 0 );
					}
				}).create();
				mFormatDialog.setCanceledOnTouchOutside(false);				
				mFormatDialog.show();				
			}
			break;

			// Create Backup
			case SETTING_CREATE_BACKUP: 
				setCreateBackup();
				break;
			// Auto Recovery
			case SETTING_AUTO_RECOVERY: 
				setAutoRecoveryCycle();
				break;

			// File Extension
			case SETTING_DISPLAY_FILE: 
				setDisplayExt();
				break;

			// Clear Recent
			case SETTING_CLEAR_RECENT: 
				// Clearing the recent list asks for confirmation first; the actual delete happens
				// only on the positive button.
				createDialog( POPUP_CLEAR_RECENT );
				break;

			// Start Folder
			case SETTING_START_FOLDER: 
				setStartFolder();
				break;
			// Use Cellular network 
			case SETTING_USE_NETWORK: 
				setUseNetwork();
				break;

			case SETTING_DEFAULT_VIEWMODE:
				setViewMode();
				break;

			case SETTING_DEFAULT_UNIT:
				setLengthUnit();
				break;

			// The name editor is a fragment dialog shown with the user-name string as its tag; it
			// writes nothing here.
			case SETTING_USER_NAME:
				UserNameEditDialog oDlg = new UserNameEditDialog();
				oDlg.show(getFragmentManager(), getString(R.string.string_user_name));

				break;

			// About
			case SETTING_ABOUT: 
				onAbout();
				break;

				// End User License Agreement
			case SETTING_EULA: 
				onEULA();
				break;

				// Open Source License
			case SETTING_OPEN_SOURCE: 
				onOpenSource();
				break;
				// PrivacyPolicy
			case SETTING_NOTIFY_USER_INFO: 
				onPrivacyPolicy();
				break;
			default:
				break;
			}
			// Runs after every handled tap, so immediate toggles such as backup or extension
			// display show their new state at once; for rows that open a dialog this runs before
			// the user chooses, so those dialogs refresh on their own.
			m_oSettingAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Full screen is applied before the content view is set; otherwise onOrientationChanged
		// applies the screen mode instead.
		if(CMModelDefine.B.HIDE_INDICATOR_BAR())
			Utils.fullScreenActivity(this);
		 
		// Without extras, internal mode stays false and every row is built disabled.
		Bundle oBundle = getIntent().getExtras();
		if ( oBundle != null) {
			m_bInternalMode = oBundle.getBoolean("key_interanl_mode", false);
		}

		// Registered before the layout is set and unregistered in onDestroy, so the close
		// broadcast is heard for the whole life of the activity.
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.privenex.branovex7.CLOSE");
		mCloseReceiver = new CloseReceiver();
		registerReceiver(mCloseReceiver, filter);

		setContentView(R.layout.cm_settings);

		mLayoutTitle 			= (LinearLayout)findViewById( R.id.cm_title_bar );
		mTvTitle 				= (TextView)findViewById( R.id.cm_title_text );

		// Records the starting locale so later configuration changes can be compared against it.
		m_nLocaleCode = Utils.getCurrentLocaleType( getResources() );

		// Must follow the findViewById calls above, because it reads and changes the title bar and
		// title text layout params.
		onOrientationChanged();

		// Message codes reuse the row ids: 0 only refreshes, while the others call the same
		// toggles a tap would use.
		m_oEventHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case 0: // 적합한 값으로 View 갱신
					m_oSettingAdapter.notifyDataSetChanged();
					break;

				case SETTING_CREATE_BACKUP: 
					setCreateBackup();
					break;
				
				case SETTING_DISPLAY_FILE: 
					setDisplayExt();
					break;

				case SETTING_USE_NETWORK: 
					setUseNetwork();
					break;
					
				// Unlike a tap on the auto-recovery row, which opens the cycle dialog, this
				// message flips boolean key 16 directly.
				case SETTING_AUTO_RECOVERY:
					setAutoRecovery();
					break;
				}
			}
		};

		mTvTitle.setText( R.string.cm_btn_sign_up );

		m_lvSettingList = (ListView)findViewById( R.id.cm_setting_list );

		// The adapter is created after the handler so it receives a non-null handler; its rows
		// stay empty until onResume calls setSettingList.
		m_oSettingAdapter = new SettingAdapter( this, m_oEventHandler );
		m_lvSettingList.setAdapter( m_oSettingAdapter );
		m_lvSettingList.setOnItemClickListener( m_oSettingClickListener );
		m_lvSettingList.setSelector( getResources().getDrawable( R.drawable.cm_list_item_selector ) );
	}

	/**
	 * Builds and shows one of the two confirmation dialogs; an id other than the two POPUP_
	 * constants does nothing.
	 */
	private void createDialog(int id) {

		switch (id) {

		case POPUP_CLEAR_RECENT:
				mClearDialog = new PhAlertDialog.Builder(SettingActivity.this, PhAlertDialog.getAlertDialogTheme())
					.setTitle(R.string.cm_setting_clear_recent)
					.setMessage(R.string.po_msg_clear_history)
					.setPositiveButton(R.string.cm_btn_done, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Deletes all recent entries, then disables the clear row, because an
							// empty list leaves nothing to clear; setSettingList applies the same
							// rule on the next resume.
							RecentFileManager.getInstance().deleteAll(SettingActivity.this);
							
							// RecentFileList Clear
							SettingItem oItem = m_oSettingAdapter.getItemById( SETTING_CLEAR_RECENT );
							if ( oItem != null )
								oItem.m_bIsEnable = false;
							m_oSettingAdapter.notifyDataSetChanged();
						}
					})
					.setNegativeButton(R.string.cm_btn_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.show();
				// show() has already returned the dialog, so outside-touch cancel is turned off
				// after it is visible.
				mClearDialog.setCanceledOnTouchOutside(false);
			break;

			// USENETWORK SELECT
		case POPUP_USE_NETWORK: 
		{
			// Confirms before turning the network option on; only OK writes true to key 18, and
			// Cancel leaves it false.
			mNetworkDialog = new PhAlertDialog.Builder(SettingActivity.this, PhAlertDialog.getAlertDialogTheme())
				.setTitle(R.string.cm_setting_network)
				.setMessage(R.string.po_msg_use_network)
				.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						m_oConfig.setBooleanPreference( SettingActivity.this, 18, true );
						m_oSettingAdapter.notifyDataSetChanged();
					}
				})
				.setNegativeButton(R.string.cm_btn_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.show();
			mNetworkDialog.setCanceledOnTouchOutside(false);
		} break;
		}
	}

	/**
	 * Flips boolean key 16, reading B2BConfig.useAutoRecovery() as the value when nothing is
	 * stored yet.
	 */
	private void setAutoRecovery() {
		boolean bCreateBackup = 
				m_oConfig.getBooleanPreference( SettingActivity.this,  16, B2BConfig.useAutoRecovery() );
		m_oConfig.setBooleanPreference( SettingActivity.this,  16, !bCreateBackup );		
	}
	
	/**
	 * Toggles boolean key 12; with nothing stored the read gives false, so the first call writes
	 * true.
	 */
	private void setCreateBackup() {
		boolean bCreateBackup = 
				m_oConfig.getBooleanPreference( SettingActivity.this, 12, false );
		m_oConfig.setBooleanPreference( SettingActivity.this, 12, !bCreateBackup );
	}
	
	/**
	 * Toggles boolean key 13; with nothing stored the read gives true, so the first call writes
	 * false.
	 */
	private void setDisplayExt() {
		boolean bCreateBackup = 
				m_oConfig.getBooleanPreference( SettingActivity.this, 13, true );
		m_oConfig.setBooleanPreference( SettingActivity.this, 13, !bCreateBackup );
	}

	/**
	 * Turning the option off needs no confirmation; turning it on goes through the
	 * POPUP_USE_NETWORK dialog.
	 */
	private void setUseNetwork() {
		boolean bUseNetwork = 
				m_oConfig.getBooleanPreference( SettingActivity.this, 18, false );
		if ( bUseNetwork )
			m_oConfig.setBooleanPreference( SettingActivity.this, 18, false );
		else
			createDialog( POPUP_USE_NETWORK );
	}

	private void setAutoRecoveryCycle(){
		// Returns if the cycle dialog is already showing, so repeated taps do not stack dialogs.
		if (null != mRecoveryCycleDialog && mRecoveryCycleDialog.isShowing()) return;

		// Each time the dialog opens, boolean key 16 is set to B2BConfig.useAutoRecovery(),
		// whatever was stored before.
		m_oConfig.setBooleanPreference( SettingActivity.this,  16, B2BConfig.useAutoRecovery() );
		
		// Integer key 17 defaults to 2 and is passed to the adapter so it can mark the current
		// choice.
		int preAutoRecoverycycle = m_oConfig.getIntPreference(SettingActivity.this,  17, 2 ) ;
		FileManagerMenuAdapter adaper = new FileManagerMenuAdapter(SettingActivity.this, 12, 1, 1);
		adaper.setAutoRecoveryCycle(preAutoRecoverycycle);
		adaper.isListPopup(true);
		
		LayoutInflater inflater 	= (LayoutInflater) SettingActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView 				= inflater.inflate(R.layout.cm_menu_popup, null);
		ListView menuList = (ListView)popupView.findViewById( R.id.cm_menu_list );
		menuList.setAdapter( adaper ); 
		menuList.setOnItemClickListener( new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are zero-based but the stored value starts at 1: tapping the third row
				// writes 3 to key 17.
				m_oConfig.setIntPreference(SettingActivity.this,  17, position + 1);
				adaper.setAutoRecoveryCycle( position + 1 );
				
				// The listener reaches the dialog through the field, which builder.show() assigns
				// before any row can be tapped.
				mRecoveryCycleDialog.dismiss();
			}
		} );
		// Custom-dialog models get a divider in the dialog content colour with zero height and
		// their own row selector.
		if(CMModelDefine.B.USE_CUSTOM_DIALOG())
		{
			menuList.setDivider(new ColorDrawable(getResources().getColor(R.color.custom_dialog_content_bg_color)));
			menuList.setDividerHeight((int) Utils.dipToPx(SettingActivity.this, 0));
			menuList.setSelector(R.drawable.cm_dialog_list_bg_selector);
		}
		AlertDialog.Builder builder = new PhAlertDialog.Builder( SettingActivity.this, PhAlertDialog.getAlertDialogTheme() );
		builder.setTitle( R.string.cm_setting_auto_recovery_cycle );
		builder.setView ( popupView );
		
		mRecoveryCycleDialog = builder.show();
		
		mRecoveryCycleDialog.setCanceledOnTouchOutside(false);
	}
	
	private void setLengthUnit(){

		boolean bIsInch = false;
		
		// The default is inches only when the configuration locale's country equals that of
		// Locale.US.
		Locale locale = getApplicationContext().getResources().getConfiguration().locale;
        String country = locale.getCountry();
        if(country.equals(Locale.US.getCountry()))
        	bIsInch = true;
        
        // A stored value under key 136 overrides the locale guess; for example, a US locale with
        // nothing stored yields true.
        bIsInch = RuntimeConfig.getInstance().getBooleanPreference(SettingActivity.this, 136, bIsInch);
		FileManagerMenuAdapter adaper = new FileManagerMenuAdapter(SettingActivity.this, 101, 1, 1);
		adaper.isListPopup(true);
		adaper.setInchUnit(bIsInch);
		
		LayoutInflater inflater 	= (LayoutInflater) SettingActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView 				= inflater.inflate(R.layout.cm_menu_popup, null);
		ListView menuList = (ListView)popupView.findViewById( R.id.cm_menu_list );
		menuList.setAdapter( adaper );
		menuList.setOnItemClickListener( new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 stores false and any other row stores true, so with two rows the second
				// selects inches.
				m_oConfig.setBooleanPreference( SettingActivity.this, 136, position == 0 ? false : true );
				
				adaper.setInchUnit(position == 0 ? false : true);

				mLengthUnitDialog.dismiss();
			}
		} );
		
		if(CMModelDefine.B.USE_CUSTOM_DIALOG())
		{
			menuList.setDivider(new ColorDrawable(getResources().getColor(R.color.custom_dialog_content_bg_color)));
			menuList.setDividerHeight((int) Utils.dipToPx(SettingActivity.this, 0));
			menuList.setSelector(R.drawable.cm_dialog_list_bg_selector);
		}
		AlertDialog.Builder builder = new PhAlertDialog.Builder( SettingActivity.this, PhAlertDialog.getAlertDialogTheme() );
		builder.setTitle( R.string.str_unit );
		builder.setView( popupView );
		
		mLengthUnitDialog = builder.show();
		
		mLengthUnitDialog.setCanceledOnTouchOutside(false);
	}
	
	private void setViewMode(){

		// Boolean key 135 defaults to true; row 0 writes true and any other row writes false.
		boolean bSingleMode = RuntimeConfig.getInstance().getBooleanPreference(SettingActivity.this, 135, true);
		FileManagerMenuAdapter adaper = new FileManagerMenuAdapter(SettingActivity.this, 11, 1, 1);
		adaper.isListPopup(true);
		adaper.setViewMode(bSingleMode);
		
		LayoutInflater inflater 	= (LayoutInflater) SettingActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView 				= inflater.inflate(R.layout.cm_menu_popup, null);
		ListView menuList = (ListView)popupView.findViewById( R.id.cm_menu_list );
		menuList.setAdapter( adaper ); 
		menuList.setOnItemClickListener( new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				m_oConfig.setBooleanPreference( SettingActivity.this, 135, position == 0 ? true : false );
				adaper.setViewMode(position == 0 ? true : false);
				mViewModeDialog.dismiss();
			}
		} );
		if(CMModelDefine.B.USE_CUSTOM_DIALOG())
		{
			menuList.setDivider(new ColorDrawable(getResources().getColor(R.color.custom_dialog_content_bg_color)));
			menuList.setDividerHeight((int) Utils.dipToPx(SettingActivity.this, 0));
			menuList.setSelector(R.drawable.cm_dialog_list_bg_selector);
		}
		AlertDialog.Builder builder = new PhAlertDialog.Builder( SettingActivity.this, PhAlertDialog.getAlertDialogTheme() );
		builder.setTitle( R.string.cm_setting_default_viewmode );
		builder.setView ( popupView );
		
		mViewModeDialog = builder.show();
		
		mViewModeDialog.setCanceledOnTouchOutside(false);
	}

	@Deprecated
	private void setStartFolder() {
		// Starts from the browser root path and uses the stored key 15 folder only if that path
		// still exists.
		String strStartFolder  		= CMDefine.OfficeDefaultPath.getBrowserRootPath();
		String preStartFolder 		= RuntimeConfig.getInstance().getStringPreference( SettingActivity.this, 15, strStartFolder );
		if(FileUtils.isExist(preStartFolder))
			strStartFolder = preStartFolder;
	
		// The picker activity is looked up by class name through PhExternalClassUtil rather than
		// referenced directly.
		Class<?> folderSelectCls = PhExternalClassUtil.getActivityClass("com.privenex.filemanager.FmFileSelectActivity");
		Intent folderSelectIntent = new Intent( SettingActivity.this, folderSelectCls );
		folderSelectIntent.putExtra("key_current_folder", strStartFolder);
		folderSelectIntent.putExtra("key_interanl_mode", 16);
		// Request code 4176 is matched in onActivityResult, which stores the returned folder.
		startActivityForResult( folderSelectIntent, 4176 );
	}

	private void onAbout() {
		startActivity( new Intent(this, OfficeProductInfo.class) );
	}

	private void onOpenSource() {
		// BlackBerry builds open an in-app viewer; other builds send ACTION_VIEW for a URL string
		// resource to whatever app handles it. onEULA and onPrivacyPolicy follow the same split.
		if ( B2BConfig.isBlackBerryApp() ) {
			startActivity( new Intent(this, CopyrightViewerActivity.class) );
		}
		else {
			Intent intent = new Intent( Intent.ACTION_VIEW );
			intent.setData( Uri.parse( getString( R.string.po_url_open_source) ) );
			startActivity( intent );
		}			
	}

	private void onEULA() {
		if ( B2BConfig.isBlackBerryApp() ) {
			startActivity( new Intent(this, EulaViewerActivity.class) );
		}
		else {
			Intent intent = new Intent( Intent.ACTION_VIEW );
			intent.setData( Uri.parse( getString( R.string.po_url_eula ) ) );
			startActivity( intent );
		}	
	}
	private void onPrivacyPolicy() {
		if ( B2BConfig.isBlackBerryApp() ) {
			startActivity( new Intent(this, PrivacyPolicyActivity.class) );
		}
		else {
			Intent intent = new Intent( Intent.ACTION_VIEW );
			intent.setData( Uri.parse( getString( R.string.po_url_privacy_policy ) ) );
			startActivity( intent );
		}			
	}

	/**
	 * Rebuilds the rows from scratch in display order: a general header, the feature rows the
	 * model flags allow, then an application header with info and license rows.
	 */
	private void setSettingList() {
		m_oSettingList.clear();

		SettingItem oItem;

		// 일반
		oItem = new SettingItem();
		// Header rows set only m_IsTitle and a title; they carry no id or summary.
		oItem.m_IsTitle = true;
		oItem.m_nTitleId = R.string.cm_setting_category_general;
		m_oSettingList.add( oItem );

		// Create Backup
		if ( CMModelDefine.B.HAS_EDITOR() && !B2BConfig.isBlackBerryApp() ) {
			oItem = new SettingItem();
			oItem.m_nId = SETTING_CREATE_BACKUP;
			oItem.m_nTitleId = R.string.cm_setting_create_backup;
			oItem.m_nSummary = R.string.cm_setting_create_backup_summary;
			oItem.m_nCheckShow = 0;
			// Rows take their enabled state from internal mode; the clear-recent row also requires
			// a non-empty recent list.
			oItem.m_bIsEnable = m_bInternalMode;
			m_oSettingList.add( oItem );
		}
		
		// auto recovery
		if (CMModelDefine.B.USE_FILE_MANAGER()&& !B2BConfig.isBlackBerryApp() ) {
			oItem = new SettingItem();
			oItem.m_nId = SETTING_AUTO_RECOVERY;
			oItem.m_nTitleId = R.string.cm_setting_auto_recovery;
			
			oItem.m_nSummary = R.string.cm_setting_auto_recovery_summary_new;
			
			oItem.m_nCheckShow = 0;
			oItem.m_bIsEnable = m_bInternalMode;
			m_oSettingList.add( oItem );
		}

		// 파일 확장자 표시
		if ( CMModelDefine.B.USE_FILE_MANAGER() ) {
			oItem = new SettingItem();
			oItem.m_nId = SETTING_DISPLAY_FILE;
			oItem.m_nTitleId = R.string.cm_setting_show_ext;

			oItem.m_nSummary = R.string.cm_setting_show_ext_summary;

			oItem.m_nCheckShow = 0;
			oItem.m_bIsEnable = m_bInternalMode;
			m_oSettingList.add( oItem );
		}

		if ( CMModelDefine.B.HAS_EDITOR() ) {
			oItem = new SettingItem();
			oItem.m_nId = SETTING_DEFAULT_VIEWMODE;
			oItem.m_nTitleId = R.string.cm_setting_default_viewmode;
			oItem.m_nSummary = R.string.cm_setting_default_viewmode_summary;
			oItem.m_bIsEnable = m_bInternalMode;
			m_oSettingList.add( oItem );
		}
		oItem = new SettingItem();
		oItem.m_nId = SETTING_DEFAULT_UNIT;
		oItem.m_nTitleId = R.string.str_unit;
		oItem.m_nSummary = R.string.str_unit_description;
		oItem.m_bIsEnable = m_bInternalMode;
		m_oSettingList.add( oItem );
		
		if ( CMModelDefine.B.HAS_EDITOR() ) {
			oItem = new SettingItem();
			oItem.m_nId = SETTING_USER_NAME;
			oItem.m_nTitleId = R.string.string_user_name;
			oItem.m_nSummary = R.string.cm_setting_user_name_summary;
			oItem.m_bIsEnable = m_bInternalMode;
			m_oSettingList.add( oItem );
		}

		// 최근 문서 목록 전체 삭제
		if (B2BConfig.USE_RecentFileDB()) {
			oItem = new SettingItem();
			oItem.m_nId = SETTING_CLEAR_RECENT;
			oItem.m_nTitleId = R.string.cm_setting_clear_recent;
			oItem.m_nSummary = R.string.cm_setting_clear_recent_summary;
			// Queried on every rebuild, so returning to this screen after files were opened
			// re-enables the row.
			oItem.m_bIsEnable = ( !RecentFileManager.getInstance().isEmpty( this ) && m_bInternalMode);
			m_oSettingList.add( oItem );
		}

		// 시작 폴더 설정
		oItem = new SettingItem();
		oItem.m_nId = SETTING_START_FOLDER;
		oItem.m_nTitleId = R.string.cm_setting_start_folder;
		oItem.m_nSummary = R.string.cm_setting_start_folder_summary;
		oItem.m_bIsEnable = m_bInternalMode;

		m_oSettingList.add( oItem );
		
		// Use Cellular Network Option
		if (CMModelDefine.B.USE_FILE_MANAGER_CLOUD() && CMModelDefine.B.SHOW_USE_NETWORK_POPUP() ) {
			oItem = new SettingItem();
			oItem.m_nId = SETTING_USE_NETWORK;
			oItem.m_nTitleId = R.string.cm_setting_network;
			oItem.m_nSummary = R.string.cm_setting_network_summary;
			oItem.m_nCheckShow = 0;
			oItem.m_bIsEnable = m_bInternalMode;

			m_oSettingList.add( oItem );
		}
		
		// About
		oItem = new SettingItem();
		oItem.m_IsTitle = true;
		oItem.m_nTitleId = R.string.cm_setting_category_application;
		m_oSettingList.add( oItem );

		// 버전 정보
		oItem = new SettingItem();
		oItem.m_nId = SETTING_ABOUT;
		oItem.m_nTitleId = R.string.cm_information;
		oItem.m_bIsEnable = m_bInternalMode;
		
		m_oSettingList.add( oItem );

		// 사용자 이용 약관
		oItem = new SettingItem();
		oItem.m_nId = SETTING_EULA;
		oItem.m_nTitleId = R.string.cm_setting_eula;
		oItem.m_nSummary = R.string.cm_setting_eula_summary;
		oItem.m_bIsEnable = m_bInternalMode;
		m_oSettingList.add( oItem );

		// 오픈 소스 라이선스
		oItem = new SettingItem();
		oItem.m_nId = SETTING_OPEN_SOURCE;
		oItem.m_nTitleId = R.string.cm_setting_open_source;
		oItem.m_nSummary = R.string.cm_setting_open_source_summary;
		oItem.m_bIsEnable = m_bInternalMode;
		m_oSettingList.add( oItem );

		// 개인정보정책
		oItem = new SettingItem();
		oItem.m_nId = SETTING_NOTIFY_USER_INFO;
		oItem.m_nTitleId = R.string.cm_setting_privacy_policy;
		oItem.m_nSummary = R.string.cm_setting_privacy_policy_summary;
		oItem.m_bIsEnable = m_bInternalMode;
		m_oSettingList.add( oItem );

		// The same list object is used by the click listener, so click positions and adapter rows
		// stay in step.
		m_oSettingAdapter.setList( m_oSettingList );
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
		{
				// Back returns RESULT_OK with an empty intent to the caller before finishing.
				setResult( RESULT_OK, new Intent() );
				finish();
		} break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		// The list is rebuilt on each resume so enabled states and flag-dependent rows reflect
		// changes made while the screen was away.
		setSettingList();
		m_oSettingAdapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(mCloseReceiver);
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Locale and orientation are checked separately, so one configuration change can trigger
		// both updates.
		int newLocalCode = Utils.getLocaleType( newConfig.locale );
		if ( m_nLocaleCode != newLocalCode )
			onLocaleChanged( newLocalCode );

		if ( m_nOrientation != newConfig.orientation )
			onOrientationChanged();

		super.onConfigurationChanged(newConfig);
	}

	public class CloseReceiver extends BroadcastReceiver {		

		@Override
		public void onReceive(Context context, Intent data) {
			// Broadcasts with no action are ignored; only the exact close action finishes the
			// screen.
			String action = data.getAction();
			if(action == null)
				return;
			if(action.equals("com.privenex.branovex7.CLOSE")) {
				finish();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch ( requestCode) {
		// Result of the folder picker started by setStartFolder; a null intent, for example on
		// cancel, changes nothing.
		case 4176 : {
			if ( data == null )
				return;
			// Key 15 is written only when the picker returned a folder.
			String strStartFolder = data.getStringExtra("key_new_folder");
			if (null != strStartFolder)
			{
				m_oConfig.setStringPreference( SettingActivity.this, 15, strStartFolder );
			}
			
			// Key 3 is filled only if it was never set, using the returned folder, which may be
			// null here when the result carried none.
			String preStartFolder = m_oConfig.getStringPreference( this, 3, null);
			if(preStartFolder == null) {
				m_oConfig.setStringPreference( SettingActivity.this, 3, strStartFolder );
			}
			break;
		}
		}
	}

	private void onLocaleChanged( int localCode ) {
		m_nLocaleCode = localCode;

		// The confirmation dialogs are relabelled in place, while list dialogs are dismissed and
		// rebuilt so their adapters reload strings in the new locale.
		if(mClearDialog != null)
		{
				mClearDialog.setTitle(R.string.cm_setting_clear_recent);
				mClearDialog.setMessage(getString(R.string.po_msg_clear_history));
				mClearDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.cm_btn_ok);
				mClearDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(R.string.cm_btn_cancel);
		}
		if ( mRecoveryCycleDialog != null && mRecoveryCycleDialog.isShowing() ){

			mRecoveryCycleDialog.dismiss();
			setAutoRecoveryCycle();
		}
		if ( mViewModeDialog != null && mViewModeDialog.isShowing() ){
			
			mViewModeDialog.dismiss();
			setViewMode();
		}
		if ( mLengthUnitDialog != null && mLengthUnitDialog.isShowing() ){
			
			mLengthUnitDialog.dismiss();
			setLengthUnit();
		}
		// Use Cellular Network
		if (mNetworkDialog != null && mNetworkDialog.isShowing()) {
				mNetworkDialog.setTitle(R.string.cm_setting_network);
				mNetworkDialog.setMessage(getString(R.string.po_msg_use_network));
				mNetworkDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.cm_btn_ok);
				mNetworkDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(R.string.cm_btn_cancel);
		} 
		// The title and rows are reloaded last so the screen itself also shows the new language.
		mTvTitle.setText( R.string.cm_btn_sign_up );
		m_oSettingAdapter.notifyDataSetChanged();
	}

	private void onOrientationChanged() {

		// Saved so onConfigurationChanged can skip this work when orientation has not changed.
		m_nOrientation = getResources().getConfiguration().orientation;
		
		if(!CMModelDefine.B.HIDE_INDICATOR_BAR())
			Utils.setScreenMode( getWindow(), m_nOrientation	);
		
		// The title text gets a 13dp left margin whatever the orientation.
		LayoutParams lpText = (LayoutParams) mTvTitle.getLayoutParams();
		lpText.leftMargin 	= (int)Utils.dipToPx(SettingActivity.this, 13);
		mTvTitle.setLayoutParams(lpText);

		//Title Bar Layout Height Change
		LayoutParams lpBar =  (LayoutParams) mLayoutTitle.getLayoutParams();
		// The title bar is 48dp tall in portrait and 40dp in any other orientation.
		if ( m_nOrientation == Configuration.ORIENTATION_PORTRAIT ){
			lpBar.height = Utils.dipToPixel( SettingActivity.this, 48);
			mLayoutTitle.setLayoutParams(lpBar);
		}
		else{
			lpBar.height = Utils.dipToPixel( SettingActivity.this, 40);
			mLayoutTitle.setLayoutParams(lpBar);
		}
	}
}
