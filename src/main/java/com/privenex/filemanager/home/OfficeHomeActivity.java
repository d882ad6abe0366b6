/*
 * Runs the home screen: a title bar with a new-document button and a more-menu button, three text
 * shortcuts that open OfficeHomeSwitch with different list types, and a paged grid of recent files
 * padded with built-in sample documents. onCreate fills the shared CMDefine paths, builds the
 * views and may go through a license check before extra fonts load; onResume reloads the recent
 * list, rebuilds the pager and may launch recovery. The recent list mRecentFileListItems, the
 * visible page m_nCurrentThumbnailPage and the per-orientation thumbnail counts are shared state:
 * pages, clicks and context popups all turn a page-relative grid position back into a list index
 * through getSelectedThumbnailIndex. Only one popup is held at a time, in m_oMenuPopup, and it is
 * cleared by dismissPopupWindow or by the shared dismiss listener.
 */
package com.privenex.filemanager.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.privenex.base.BaseActivity;
import com.privenex.util.CMLog;
import com.privenex.base.file.FileActionBarItem;
import com.privenex.base.file.FileListItem;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.database.ThumbnailManager;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.filemanager.database.favorite.FavoriteListManager;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.filemanager.dialog.FileActionBarAdapter;
import com.privenex.filemanager.recovery.OfficeRecoveryActivity;
import com.privenex.font.ExtraFontLoadManager;
import com.privenex.office.license.LicenseCheckActivity;
import com.privenex.office.license.OfficeLicenseManager;
import com.privenex.branovex6.R;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.util.FileUtils;
import com.privenex.util.PhExternalClassUtil;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Relies on BaseActivity for getOrientation and for the onOrientationChanged and onLocaleChanged
 * callbacks, which this class overrides to rebuild or re-label its views.
 */
public class OfficeHomeActivity extends BaseActivity {

	/**
	 * Static, so it outlives any one instance; the only write in this class is the reset to null
	 * in onDestroy.
	 */
	public static String m_szStaticSavedCurrentPath;
	
	private String TAG = "OfficeHomeActivity";
	
	private boolean mIsRecoveryCompleted;
	/**
	 * Filled by onStartRecovery with the first stored document path found, then passed as
	 * key_filename when the recovery activity returns RESULT_OK.
	 */
	private String mStrRecoveryPath; // Error Recovery 시 사용
	/**
	 * Read on a Browser click from string preference 3, with preference 15 as the fallback;
	 * onCreate writes null to preference 3, so the first Browser visit after each launch uses the
	 * fallback.
	 */
	public String mStrLastPath; // Browser 옵션 실행시 사용

	/**
	 * Upper bound used by setSampleLists: once the stored recent list reaches it, no sample
	 * entries are appended and the three sample preference flags are set.
	 */
	private static final int m_nMaxRecentCount = CMModelDefine.I.MAX_RECENT_COUNT();
	public ArrayList<FileListItem> mRecentFileListItems;
	
	// Grid View 개수
	private int THUMBNAIL_PORT_PHONE_COLUMN_COUNT = 3, THUMBNAIL_PORT_PHONE_ROW_COUNT = 3;
	/**
	 * Rows and columns per recent page, one pair per orientation and device class; they are not
	 * final because setFlexibleLayout lowers a row or column count when the screen is too small.
	 */
	private int THUMBNAIL_PORT_TABLET_COLUMN_COUNT = 4, THUMBNAIL_PORT_TABLET_ROW_COUNT = 4;
	private int THUMBNAIL_LAND_PHONE_COLUMN_COUNT = 5, THUMBNAIL_LAND_PHONE_ROW_COUNT = 1;
	private int THUMBNAIL_LAND_TABLET_COLUMN_COUNT = 6, THUMBNAIL_LAND_TABLET_ROW_COUNT = 2;	
	
	/**
	 * Items per page, computed once from the pairs above; setFlexibleLayout recomputes a product
	 * whenever it changes one of its factors, so each pair and its product must change together
	 * (phone portrait starts at 3 x 3 = 9, and becomes 3 x 2 = 6 after a row is dropped).
	 */
	private int THUMBNAIL_COUNT_PORTRAIT_PHONE = (THUMBNAIL_PORT_PHONE_COLUMN_COUNT*THUMBNAIL_PORT_PHONE_ROW_COUNT);
	private int THUMBNAIL_COUNT_PORTRAIT_TABLET = (THUMBNAIL_PORT_TABLET_COLUMN_COUNT*THUMBNAIL_PORT_TABLET_ROW_COUNT);
	
	/**
	 * Landscape phones start at 5 x 1 = 5 items per page and tablets at 6 x 2 = 12.
	 */
	private int THUMBNAIL_COUNT_LANDSCAPE_PHONE = (THUMBNAIL_LAND_PHONE_COLUMN_COUNT*THUMBNAIL_LAND_PHONE_ROW_COUNT);
	private int THUMBNAIL_COUNT_LANDSCAPE_TABLET = (THUMBNAIL_LAND_TABLET_COLUMN_COUNT*THUMBNAIL_LAND_TABLET_ROW_COUNT);
	
	// Grid View Height
	private final int RESIZE_PHONE_HEIGHT = 1;
	/**
	 * RESIZE_RECENT_HEIGHT stays 0 until setFlexibleLayout sets it to one of these two codes, and
	 * it is never set back to 0, so once chosen the fixed recent-area height applies on every
	 * later layout pass.
	 */
	private final int RESIZE_TABLET_HEIGHT = 2;
	private int RESIZE_RECENT_HEIGHT = 0;
	
	// Thumbnail Position Size Info
	private final float THUMBNAIL_PHONE_IMAGE_WIDTH_PORT = 100.00f;
	/**
	 * Thumbnail sizes in dp, used only by showContextPopup to find the centre of a pressed
	 * thumbnail.
	 */
	private final float THUMBNAIL_PHONE_IMAGE_HEIGHT_PORT = 100.67f;
	private final float THUMBNAIL_PHONE_IMAGE_WIDTH_LAND = 116.00f;
	private final float THUMBNAIL_PHONE_IMAGE_HEIGHT_LAND = 114.67f;
	
	private final float THUMBNAIL_TABLET_IMAGE_WIDTH_PORT = 188.00f;
	private final float THUMBNAIL_TABLET_IMAGE_HEIGHT_PORT = 181.67f;
	private final float THUMBNAIL_TABLET_IMAGE_WIDTH_LAND = 191.00f;
	private final float THUMBNAIL_TABLET_IMAGE_HEIGHT_LAND = 189.67f;
	
	/**
	 * Together with MORE_POPUP_WIDTH these give m_nMoreOffsetX = 144 - 48 + 0 = 96 dp, the shift
	 * to the left that makes a 144 dp popup end at the right edge of a 48 dp button.
	 */
	private final float TITLE_BUTTON_WIDTH_PORT = 48.00f;
	private final float POPUP_RIGHT_MARGIN = 0.0f;
	private final float NEW_FORM_POPUP_WIDTH = 169.00f;
	private final float MORE_POPUP_WIDTH = 144.00f;
	
	/**
	 * Set when the more popup is opened from the hardware menu key; it keeps a menu-key release
	 * from opening the popup a second time while one is already up.
	 */
	private boolean m_bMenuKeyDown = false;
	
    /**
     * A single Toast is kept so that a new message replaces the shown text instead of stacking
     * another toast.
     */
    private Toast m_oToastMsg = null;;
	private String m_strToastMsg = null;
	
	// Thumbnail variable
	private int m_nSelectedThumbnail = 0;
	/**
	 * Page count computed by the RecentPagerAdapter constructor; the adapter's getCount, the
	 * indicator dots and setNavigator all read it.
	 */
	private int m_nThumbNailPageNumber = 0;
	/**
	 * Matches the five indicator views navi_01 to navi_05 that getImageView can return.
	 */
	private final int m_nMaxThumbNailPage = 5;
	
	private LinearLayout m_layoutRecent = null;
	private LinearLayout mLlRoot, mLlTitle;
	
	private TextView m_tvTitle = null, m_tvNoRecent = null;
	private TextView m_tvBrowser = null, m_tvTypes = null, m_tvFavorites = null;	
	
	public ImageButton m_ibNewForm = null, m_ibMenuMore = null;
	
	private int m_nCurrentThumbnailPage = 0;
	private ViewPager m_vpRecent = null;
	private RecentPagerAdapter m_oRecentAdapter = null;
	public ArrayList<FileActionBarItem> m_oActionList;
	private PopupWindow	m_oMenuPopup = null;
	/**
	 * Both values are in pixels and are recomputed by each setLayout call.
	 */
	private int  m_nOffsetX = 0, m_nMoreOffsetX = 0;
	
	/** MDM 관련 변수**/
	private String m_strMILicenseKey = null; 
	
	/** 사이드 컨텐츠 연타 방지 변수 **/
	private boolean mIsOperating = false;
	
	/** 폰트 다운로드 체크 매니저 **/
	private ExtraFontLoadManager fontLoadManager = null;
	
	//////////////////////////////////////////////////////////////////////////
	// onCreate
	//////////////////////////////////////////////////////////////////////////
	public void onCreate(Bundle savedInstanceState) {
		// The CMDefine paths are static and are assigned before super.onCreate runs, so they are
		// already in place for any code reached from there and for every screen launched later.
		CMDefine.InternalRootPath = this.getDir("", 0).toString();
		CMDefine.InternalFileRootPath = this.getFilesDir().toString() +"/"+ Environment.DIRECTORY_DOCUMENTS;
		CMDefine.ExternalFileRootPath = this.getExternalFilesDir(null).toString()+"/";
		CMDefine.ProviderRootPath = getCacheDir().toString();
		CMLog.i(TAG, "[onCreate] InternalRootPath : " + CMDefine.InternalRootPath
				+ "\nInternalFileRootPath : " + CMDefine.InternalFileRootPath
				+ "\nExternalFileRootPath : " + CMDefine.ExternalFileRootPath
				+ "\nProviderRootPath : " + CMDefine.ProviderRootPath );
		
		// Unlike the root paths above, InternalPath and ExternalPath end with a slash, so callers
		// can append a file name directly.
		CMDefine.InternalPath = this.getDir("polaris",  0).toString() + "/";
		CMDefine.ExternalPath = this.getExternalFilesDir(null).toString() + "/";
		
		// The provider path comes from B2BConfig when set; TextUtils.isEmpty covers both null and
		// the empty string, and either one falls back to the po_shared folder under the cache
		// directory.
		CMDefine.ProviderPath = B2BConfig.GET_UserFileProviderPath();
		
		if( TextUtils.isEmpty(CMDefine.ProviderPath) )
			CMDefine.ProviderPath = getCacheDir() + "/" + "po_shared";
	
		CMLog.e(TAG, "[onCreate] InternalPath : " + CMDefine.InternalPath
				+ "\nExternalPath : " + CMDefine.ExternalPath
				+ "\nProviderPath : " + CMDefine.ProviderPath );
		
		// The return value is dropped: getExternalFilesDir creates the Documents folder under
		// app-specific external storage if it is missing.
		this.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
		
		super.onCreate(savedInstanceState);
		
		// setLayout must run before any branch below that can show a dialog or start an activity,
		// because those paths and setFlexibleLayout use the bound views.
		setLayout();
		
		if(B2BConfig.USE_MIServerLicenseKey() == true)
		{
			Intent intent = getIntent();
			if( intent!= null && intent.getExtras()!= null )
				m_strMILicenseKey = (String)intent.getExtras().get("MI_LICENSEKEY");
		}
		
		// Loads the favorites cache from the database now, so isAddedFavorite calls made while
		// building recent pages see current data.
		FavoriteListManager.getInstance(OfficeHomeActivity.this).syncCacheDataFromDB();
		
        // Clearing string preference 3 here is what makes the Browser click fall back to
        // preference 15 on its first use after launch.
        RuntimeConfig.getInstance().setStringPreference(this, 3, null);
        RuntimeConfig.getInstance().setIntPreference(this, 95, 0);

        setOnHover();
        
        // The license check runs only when the B2B flag is on and the stored value is not 2;
        // because of the else-if, extra fonts load here only when the check is skipped, and
        // otherwise after LicenseCheckActivity returns RESULT_OK (request 4101).
        int nValue = OfficeLicenseManager.getInstance(this).getLicenseValue();

        if(B2BConfig.USE_LicenseCheckActivty() == true && nValue != 2)
            checkLicense(nValue);
        else
        if(B2BConfig.USE_ExtraFont()) {
            fontLoadManager = new ExtraFontLoadManager();
            fontLoadManager.loadExtraFont(this);
        }

		
		// Registers this instance with ActFragManager; onDestroy registers null so the manager
		// does not keep a destroyed activity.
		ActFragManager.getInstance().setOfficeHomeActivity( this );
	}
	
	/**
	 * Value 3 tries an online license request when the network state is not 0, with the answer
	 * delivered later to mHandler as message 2002; any other value opens LicenseCheckActivity
	 * under request 4101. showAlertDialog's OK button calls this with 0, so every license dialog
	 * ends in that activity.
	 */
	private void checkLicense(int nValue)
	{
        if(nValue == 3){
        	OfficeLicenseManager oManager = OfficeLicenseManager.getInstance(this);
            if(oManager.getNetworkState() == 0){
                //네트워크 Off 로 사용 불가
				showAlertDialog(getResources().getString(R.string.license_network_error));

            }else{
            oManager.saveLicenseKey(oManager.getSavedLicensKey());
            oManager.setHandler(mHandler);
            oManager.getLicense();
            }

        }else{
                Intent intent=new Intent(this, LicenseCheckActivity.class);
                if(B2BConfig.USE_MIServerLicenseKey() == true)
                    intent.putExtra("MI_LICENSEKEY", m_strMILicenseKey);

                startActivityForResult(intent, 4101);

            }
	}
	
	/**
	 * Built with the no-argument Handler, so it is bound to the looper of the thread that creates
	 * the activity (the main thread); it also runs the toast runnable posted by onToastMessage.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 2002 is handled; arg1 carries the result code from
			// OfficeLicenseManager.
			if(msg.what == 2002)
			{
				int nValue = msg.arg1;
				switch(nValue)
				{
				// For this group the text comes from the manager; when it is null or empty no
				// dialog is shown, so neither OK nor checkLicense(0) follows.
				case 3000:
				case 3101:
				case 4000:
				case 4002:
				case 7000:
				case 7001:
				case 7002:
					String strMsg = OfficeLicenseManager.getInstance().getErrorMessage();
					if(!TextUtils.isEmpty(strMsg))
					{	
						showAlertDialog(strMsg);
					}	
					break;
                case 0:
                case 3:
                case 4:
                case 4101:
                    showAlertDialog(getResources().getString(R.string.str_license_error_invalid_license));
                    break;   
                case 1: // Expired Msg 표시.
                    showAlertDialog(getResources().getString(R.string.str_license_error_license_expired));
                    break;          
                case 10002:
                    showAlertDialog(getResources().getString(R.string.str_license_error_internal_error));
                    break;
				// Codes not listed above show nothing.
				default:
					break;
				}
			}
		}
	};
	
	/**
	 * The dialog cannot be closed by a touch outside it; its OK button always leads on to
	 * LicenseCheckActivity through checkLicense(0).
	 */
	private void showAlertDialog(String strMsg)
	{
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.license_checking)
				.setMessage(strMsg)
				.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface di, int which) {
						checkLicense(0);
					}
				}).create();
		dialog.setOwnerActivity(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	//////////////////////////////////////////////////////////////////////////
	// onDestroy
	//////////////////////////////////////////////////////////////////////////
	public void onDestroy()
	{
		// Clears the static saved path and hands the root view to Utils.unbindDrawables while the
		// views are still attached to this activity.
		m_szStaticSavedCurrentPath = null;
		Utils.unbindDrawables(findViewById(R.id.RootView));
		if(B2BConfig.isBlackBerryApp()) {
		    B2BConfig.setICCEvent();
		}
		
		// Drops the ActFragManager registration made at the end of onCreate.
		ActFragManager.getInstance().setOfficeHomeActivity( null );
		
		// System.gc only asks the runtime for a collection; it does not force one.
		System.gc();
		
		super.onDestroy();
	}
	
    //////////////////////////////////////////////////////////////////////////
    // onPause
    ////////////////////////////////////////////////////////////////////////// 

	public void onPause()
	{
		// Closes any popup before the activity leaves the foreground, so no popup stays attached
		// to the window while the screen is hidden.
		dismissPopupWindow();

		super.onPause();
	}
	
	/**
	 * Called from onCreate and again from onOrientationChanged; setContentView inflates a fresh
	 * layout each time, so every view field is bound again and every listener re-attached.
	 */
	private void setLayout()
	{		
		setContentView(R.layout.po_home_view);
		
		mLlRoot = (LinearLayout)findViewById(R.id.RootView);		
		mLlTitle = (LinearLayout)findViewById(R.id.cm_title_bar);

		mLlTitle.setBackgroundResource( R.color.po_home_bg );

        // The title bar is 48 dp high in portrait and 40 dp in landscape; setFlexibleLayout reads
        // this height later in this call, so it must be set first.
        LinearLayout.LayoutParams titleParam = (LinearLayout.LayoutParams)mLlTitle.getLayoutParams();  
        if(getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
        	titleParam.height = (int)Utils.dipToPx(this, 48);
        } else {
        	titleParam.height = (int)Utils.dipToPx(this, 40);
        }

        mLlTitle.setLayoutParams(titleParam); 
        
		m_tvTitle = (TextView)findViewById(R.id.cm_title_text);
		m_tvTitle.setBackgroundResource( R.drawable.home_polaris_bi );

		m_tvBrowser = (TextView)findViewById(R.id.home_tv_browser);
		m_tvTypes = (TextView)findViewById(R.id.home_tv_types);
		m_tvFavorites = (TextView)findViewById(R.id.home_tv_favorites);
		
	
		m_vpRecent = (ViewPager)findViewById(R.id.pager);
		
		m_layoutRecent = (LinearLayout)findViewById(R.id.home_recent); 
		m_tvNoRecent = (TextView)findViewById(R.id.home_no_recent_text);
		
        m_ibNewForm = (ImageButton)findViewById(R.id.title_menu_new);
        m_ibNewForm.setImageResource(R.drawable.fm_home_newform);
        m_ibNewForm.setFocusable(true);
       
        // setFlexibleLayout needs mLlTitle, m_layoutRecent and the title height set above, so it
        // has to come after them.
        setFlexibleLayout();
        
        // The new-document button is shown only in builds that include the editor.
        if( CMModelDefine.B.HAS_EDITOR() )
        	m_ibNewForm.setVisibility(View.VISIBLE);
        else
        	m_ibNewForm.setVisibility(View.GONE);
        
        m_ibNewForm.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				TooltipUtil.showActionBarToolTip(OfficeHomeActivity.this, mLlTitle, m_ibNewForm, R.string.cm_default_file_name_doc);
				return true;
			}
		});
        
        m_ibMenuMore = (ImageButton)findViewById(R.id.title_menu_more);
        m_ibMenuMore.setImageResource( R.drawable.fm_home_menu);
        m_ibMenuMore.setVisibility(View.VISIBLE);
        
        m_ibMenuMore.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				TooltipUtil.showActionBarToolTip(OfficeHomeActivity.this, mLlTitle, m_ibMenuMore, R.string.cm_action_bar_menu);
				return true;
			}
		});
        
        m_tvBrowser.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every button shares a global gate in Utils: a click goes on only while buttons
				// are enabled, and it closes the gate at once so a second quick tap on any button
				// is dropped.
				if( Utils.isButtonEnable() == false )	return;
				Utils.setButtonDisable();
			    
			    RuntimeConfig runConfig = RuntimeConfig.getInstance();
                mStrLastPath = runConfig.getStringPreference(OfficeHomeActivity.this, 3, null);
                
                // A null stored path means no folder was saved yet, so preference 15 is used
                // instead.
                if(mStrLastPath == null){ //처음 browser 를 진입하면 path 가 null
                	mStrLastPath =  runConfig.getStringPreference(OfficeHomeActivity.this, 15, null);
                }
                
				// Request codes 4106, 4108 and 4110 only tell which screen was opened;
				// onActivityResult has no case for any of them.
				Intent intentBrowser = getOfficeHomeSwitchIntent();
	            // The same OfficeHomeSwitch intent serves every entry; key_list_type picks the
	            // screen, 1 here with a storage type and path, 4 for Types, 5 for Favorites and 6
	            // for new documents.
	            intentBrowser.putExtra("key_list_type", 1);
	            intentBrowser.putExtra("key_storage_type", 1);
	            intentBrowser.putExtra("key_storage_path", mStrLastPath);
            	startActivityForResult(intentBrowser, 4106);
			}
		});
		
		m_tvTypes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( Utils.isButtonEnable() == false ) return;
				Utils.setButtonDisable();
		        
				Intent intent = getOfficeHomeSwitchIntent();
				intent.putExtra("key_list_type", 4);
				startActivityForResult(intent, 4108);
			}
		});
		
		m_tvFavorites.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( Utils.isButtonEnable() == false ) return;
				Utils.setButtonDisable();
				
				Intent intent = getOfficeHomeSwitchIntent();
				intent.putExtra("key_list_type", 5);
				startActivityForResult(intent, 4110);
			}
		});		
			
		m_ibNewForm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( Utils.isButtonEnable() == false ) return;
				Utils.setButtonDisable();
				
				showActionBarNewFormPopup();
			}
		});
		
		m_ibMenuMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( Utils.isButtonEnable() == false ) return;
				Utils.setButtonDisable();
				
				showActionBarMorePopup();
			}
		});
		// m_nOffsetX is 73 dp and becomes the base offset of the new-document popup;
		// m_nMoreOffsetX is the 96 dp left shift worked out from the width constants.
		m_nOffsetX = (int)Utils.dipToPixel(this, 73.0f); // 내려갈 좌표... 
		m_nMoreOffsetX = (int)Utils.dipToPixel(this, MORE_POPUP_WIDTH -TITLE_BUTTON_WIDTH_PORT + POPUP_RIGHT_MARGIN );		
		
		// Text is set last, after all views are bound; onLocaleChanged calls setText again to
		// switch the labels' language.
		setText();
	}
	
	/**
	 * Runs on every onResume and returns early unless auto recovery is enabled, no recovery has
	 * finished yet, the stored setting allows it, and the recovery folder holds at least one file.
	 */
	private void onStartRecovery()
	{
	    if(!B2BConfig.useAutoRecovery())
		    return;
	    
		if(mIsRecoveryCompleted)
			return;

		// The default for preference 16 is useAutoRecovery(), which is already true at this point,
		// so an unset preference counts as enabled.
		if(!RuntimeConfig.getInstance().getBooleanPreference(getApplicationContext(), 
				16, B2BConfig.useAutoRecovery()))
			return;
		
		PLFile file = new PLFile(CMDefine.OfficeDefaultPath.getRecoveryPath());
		
		if(!file.exists())
		{
			CMLog.e(TAG, "[onStartRecovery] " + file.getAbsolutePath() + " does not exist.");
			return;
		}
		
		File files[] = file.listFiles();
		
		if(files == null || files.length == 0)
		{
			CMLog.e(TAG, "[onStartRecovery] files == null");
			return;
		}
		
		// Reset before the search so that a failed search leaves null and no recovery activity
		// starts.
		mStrRecoveryPath = null;
		
		// Each recovery file's absolute path is the key of a string preference holding the
		// document path; the first file with a stored value wins, and File.listFiles gives no
		// guaranteed order, so with several files which one wins is not fixed.
		for(File recoveryFile : files)
		{
			String key = recoveryFile.getAbsolutePath();
			
			String path = RuntimeConfig.getInstance().getStringPreference(getApplicationContext(), key, null);
			
			if(path != null)
			{
				mStrRecoveryPath = path;
				break;
			}
		}
		
		if(mStrRecoveryPath == null)
		    return;

		// Request 4099 brings the result back to onActivityResult, which sets mIsRecoveryCompleted
		// whatever the result, so recovery is offered at most once per activity instance.
		Intent intent = new Intent(this, OfficeRecoveryActivity.class);
		startActivityForResult(intent, 4099);
	}
	
	/**
	 * Gives the title wrap_content height centred vertically and fills every label from string
	 * resources, so it can be called again after a locale change.
	 */
	private void setText()
	{
	    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)m_tvTitle.getLayoutParams();
	     param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
	     param.gravity =  Gravity.CENTER_VERTICAL;
	     m_tvTitle.setLayoutParams(param);
	      
		m_tvNoRecent.setText(R.string.fm_msg_no_recent);		
		
		m_tvBrowser.setText(R.string.po_title_browser);
		m_tvTypes.setText(R.string.po_title_types);
		m_tvFavorites.setText(R.string.po_title_favorite);
	}
	
	/**
	 * Null or empty messages are ignored; the text is stored in a field and shown by a posted
	 * runnable, so when two calls come before it runs, both showings use the later text.
	 */
	private void onToastMessage( String strMessage)
	{
		m_strToastMsg = strMessage;
		
		if( m_strToastMsg != null && m_strToastMsg.length() != 0 )
			mHandler.post(m_runToastMsg);
	}

	//////////////////////////////////////////////////////////////////////////
	// onPrepareOptionsMenu
	//////////////////////////////////////////////////////////////////////////
	public boolean onPrepareOptionsMenu(Menu menu)
	{
	    // The menu is cleared on every preparation so the system options menu stays empty; the
	    // hardware menu key is handled in onKeyUp instead.
	    super.onPrepareOptionsMenu(menu);
	    menu.clear();
		return true;
	}
	
	//////////////////////////////////////////////////////////////////////////
	// onOptionsItemSelected
	//////////////////////////////////////////////////////////////////////////
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    // Item id 8 is the same id that setActionBarList gives the Settings entry.
	    switch(item.getItemId())
	    {
            case 8:
            {
                onSetting();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
	       }
	}

	
	/**
	 * Handles recovery (4099), the license screen (4101) and result codes for request 4116; any
	 * other request code is ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode)
		{
	        case 4099:
	        {
	            mIsRecoveryCompleted = true;
	            
	            if (resultCode == RESULT_OK) 
	            {
	                /*
	                 * Office Recovery Success
	                 */
	                Class<?> act = PhExternalClassUtil.getActivityClass("com.privenex.branovex6.OfficeLauncherActivity");
	                Intent intent = new Intent(this, act);
	                
	                        intent.putExtra("INTCMD", 0);
	                        intent.putExtra("key_filename", mStrRecoveryPath);
	                startActivity(intent);
	            }
	            break;
	        }
			case 4101:{
				// Closing the license screen without RESULT_OK finishes the home screen as well.
				if (resultCode != RESULT_OK)
					finish();
				else
				{
                    if(B2BConfig.USE_ExtraFont()) {
                        fontLoadManager = new ExtraFontLoadManager();
                        fontLoadManager.loadExtraFont(this);
                    }
		        }
		            
		        break;
			}
				
			case 4116:
			{
				// Result code 4099 maps to the cancelled message and 4100 to the source-removed
				// message; every other code leaves 0, and the nMessage > 0 test then shows
				// nothing.
				int nMessage = 0;
				switch (resultCode)
				{
		            case 4099:
		            	nMessage = R.string.fm_err_canceled_by_user;
		                break;
		               
		            case 4100:
		            	nMessage = R.string.fm_err_src_removed;
		                break;
		                
		            default:
		            	nMessage = 0; // ignore
				}
			
				if(nMessage > 0)
					onToastMessage(getString(nMessage));
				break;
			}
		}
	}
	
	//////////////////////////////////////////////////////////////////////////
	// onResume
	//////////////////////////////////////////////////////////////////////////
	public void onResume()
	{
		// Resetting the page to 0 before the rebuild means the recent grid always reopens on its
		// first page, and the portrait clamp in setThumbnailPageInfo, which only runs for a page
		// above 0, is skipped here.
		m_nCurrentThumbnailPage = 0;
		setThumbnailPageInfo();
		
		// Recovery is checked after the recent list is rebuilt.
		onStartRecovery();
		super.onResume();
	}
	
	//////////////////////////////////////////////////////////////////////////
	// onOrientationChanged
	//////////////////////////////////////////////////////////////////////////
	public void onOrientationChanged(int newOrientation)
	{
        // The popup is dismissed first because setLayout replaces the buttons it is anchored to;
        // setThumbnailPageInfo then rebuilds the pager with the new orientation's counts and keeps
        // the current page index.
        super.onOrientationChanged(newOrientation);
        
        dismissPopupWindow();
        setLayout();
        setThumbnailPageInfo();
	}
	
	/**
	 * Takes the text after the last dot, lower-cased, and maps it to a home icon; a name with no
	 * dot or an unknown extension returns 0. Example: "Report.Final.DOCX" gives "docx" and the
	 * docx icon.
	 */
	private int getDocumentTypeIcon(String strName)
	{
		int icon = 0;
		
		int index = strName.lastIndexOf('.');
		
		String ext = "";
		
		if(index < 0)
			ext = "";
		else
			ext = strName.substring(index + 1).toLowerCase();
		
		if(ext.toLowerCase().equals("doc") || ext.toLowerCase().equals("dot"))
			icon = R.drawable.home_ico_file_doc;
		else if(ext.toLowerCase().equals("docx") || ext.toLowerCase().equals("dotx"))
			icon = R.drawable.home_ico_file_docx;
		else if(ext.toLowerCase().equals("odt"))
		    icon = R.drawable.home_ico_file_odt;
		else if(ext.toLowerCase().equals("docm"))
		    icon = R.drawable.home_ico_file_docm;
		else if(ext.toLowerCase().equals("ppt"))
			icon = R.drawable.home_ico_file_ppt;
		else if(ext.toLowerCase().equals("pptx"))
			icon = R.drawable.home_ico_file_pptx;
		else if(ext.toLowerCase().equals("pps") || ext.toLowerCase().equals("ppsx"))
			icon = R.drawable.home_ico_file_pps;
		else if(ext.toLowerCase().equals("pptm"))
			icon = R.drawable.home_ico_file_pptm;
		else if(ext.toLowerCase().equals("xls") || ext.toLowerCase().equals("xlt"))
			icon = R.drawable.home_ico_file_xls;
		else if(ext.toLowerCase().equals("xlsx") || ext.toLowerCase().equals("xltx"))
			icon = R.drawable.home_ico_file_xlsx;
		else if(ext.toLowerCase().equals("xlsm"))
			icon = R.drawable.home_ico_file_xlsm;
		else if(ext.toLowerCase().equals("pdf"))
			icon = R.drawable.home_ico_file_pdf;
	    else if(ext.toLowerCase().equals("txt") || ext.toLowerCase().equals("asc"))
        	icon = R.drawable.home_ico_file_txt;
        else if(ext.toLowerCase().equals("hwp"))
        	icon = R.drawable.home_ico_file_hwp;
        else if(ext.toLowerCase().equals("rtf"))
        	icon = R.drawable.home_ico_file_rtf;
	    else if(ext.toLowerCase().equals("csv"))
	    	icon = R.drawable.home_ico_file_csv;
	    else if(ext.toLowerCase().equals("ico") || ext.toLowerCase().equals("img") || ext.toLowerCase().equals("tga") || ext.toLowerCase().equals("jpeg") || ext.toLowerCase().equals("jpg") || ext.toLowerCase().equals("png") || ext.toLowerCase().equals("gif") || ext.toLowerCase().equals("tif") || ext.toLowerCase().equals("tiff") || ext.toLowerCase().equals("bmp") || ext.toLowerCase().equals("dib") || ext.toLowerCase().equals("wmf") || ext.toLowerCase().equals("emf") || ext.toLowerCase().equals("pcx") || ext.toLowerCase().equals("wbmp"))
	    	icon = R.drawable.home_ico_file_image;

		return icon;		
	}

	/**
	 * Gives the placeholder image for an entry without a cached thumbnail. An empty path marks a
	 * built-in sample, which gets an orientation-specific sample image by extension (null for
	 * anything but docx, pptx or xlsx); a real file gets a background chosen by its FileUtils type
	 * code.
	 */
	private Drawable getDummyDrawable(int position)
	{
		Drawable dummy,image = null;
		String ext = mRecentFileListItems.get(position).ext;
		
		if(mRecentFileListItems.get(position).path.equals(""))
		{
			if(getOrientation() == Configuration.ORIENTATION_PORTRAIT)
			{
			    if (ext.equals("docx"))
			        image = getResources().getDrawable(R.drawable.home_thumbnail_sampledoc_word_port);
			    else if(ext.equals("pptx"))
				    image = getResources().getDrawable(R.drawable.home_thumbnail_sampledoc_slide_port);
			    else if(ext.equals("xlsx"))
				    image = getResources().getDrawable(R.drawable.home_thumbnail_sampledoc_sheet_port);
			}
			else
			{
			    if (ext.equals("docx"))
			        image = getResources().getDrawable(R.drawable.home_thumbnail_sampledoc_word_land);
			    else if(ext.equals("pptx"))
				    image = getResources().getDrawable(R.drawable.home_thumbnail_sampledoc_slide_land);
			    else if(ext.equals("xlsx"))
				    image = getResources().getDrawable(R.drawable.home_thumbnail_sampledoc_sheet_land);
			}
		}
		else
		{
			int type = FileUtils.getTypeByFileName(mRecentFileListItems.get(position).getFullFileName());
			
			switch(type)
			{
            // Type codes 2 and 5 share the slide background, 3 and 6 the sheet background, 8 the
            // text background, and every other code falls through to the word and pdf background.
            case 2:
            case 5:
        	    image = getResources().getDrawable(R.drawable.home_thumbnail_dummybg_slide);
                break;
            case 3:
            case 6:
        	    image = getResources().getDrawable(R.drawable.home_thumbnail_dummybg_sheet);
				break;
            case 8:
        	    image = getResources().getDrawable(R.drawable.home_thumbnail_dummybg_txt);
				break;
			default:
				image = getResources().getDrawable(R.drawable.home_thumbnail_dummybg_wordpdf);
			}
		}
		
		if( image == null )
			return null;
		
		dummy = image;
				
		// Detaching the callback keeps the drawable from holding a reference to any view it was
		// drawn in before.
		if( dummy != null )
			dummy.setCallback(null);
		
		return dummy;
	}

	/**
	 * Builds one pager page: inflates a grid, sets the column width for the orientation and fills
	 * an OfficeHomeRecentAdapter with list entries from position times items-per-page up to the
	 * next page or the end of the list. Example: 9 per page, 20 entries, page 2 holds indexes 18
	 * and 19.
	 */
	private View makeRecentPage(int position, int nTotalFileSize, int nRowSize, int nColumeSize)
	{
        int screenLayout = Utils.getScreenSize(getApplicationContext());
		
		View recentLayout = LayoutInflater.from(this).inflate(R.layout.fm_home_grid_portrait, null);
		GridView recentGridView = (GridView)recentLayout.findViewById(R.id.home_grid);

        // 세로 방향
        if(getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            int nPadTop = Utils.dipToPixel(this, 10);
                recentGridView.setColumnWidth((int)getResources().getDimension(R.dimen.home_thumbnail_port_columWidth));
            recentGridView.setPadding(0, nPadTop, 0, 0);
        } else {  //가로 방향
                recentGridView.setColumnWidth((int)getResources().getDimension(R.dimen.home_thumbnail_land_columWidth));
        }

		recentGridView.setOnItemClickListener(m_oRecentClickListener);
        recentGridView.setOnItemLongClickListener(mRecentLongClickListener);
        OfficeHomeRecentAdapter recentAdapter = new OfficeHomeRecentAdapter(this);
        recentAdapter.setOrientation(getOrientation());
        recentGridView.setAdapter(recentAdapter);
		
		int nStartPosition = 0;
		int nEndPosition = 0;
		int nItemsPerPage = 0;
		
        if(getOrientation() == Configuration.ORIENTATION_PORTRAIT)
        {
            // The phone-or-large-screen test here must match the one in RecentPagerAdapter and
            // getSelectedThumbnailIndex, or a tap would map to a different list entry than the one
            // drawn.
            if(Utils.isPhone(getApplicationContext()) || screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE)
                nItemsPerPage = (THUMBNAIL_COUNT_PORTRAIT_PHONE);
            else
                nItemsPerPage = THUMBNAIL_COUNT_PORTRAIT_TABLET;
        }
        else
        {
            if(Utils.isPhone(getApplicationContext()) || screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE) {		// Phone
                nItemsPerPage = THUMBNAIL_COUNT_LANDSCAPE_PHONE;
            } else { // Tablet
                nItemsPerPage = THUMBNAIL_COUNT_LANDSCAPE_TABLET;
            }
        }
		
		nStartPosition = (position * nItemsPerPage);
	    nEndPosition = (nStartPosition + nItemsPerPage);
	        
	    // The loop also stops at the list size, so the last page holds only the remaining entries.
	    for(int i = nStartPosition; ((i < nEndPosition) && (i < mRecentFileListItems.size())); i++)
		{
		    FileListItem listItem = mRecentFileListItems.get(i);
            
            String strFileName;
            
            // Boolean preference 13, true by default, chooses between getFullFileName and the bare
            // name field for the label.
            if(RuntimeConfig.getInstance().getBooleanPreference(this, 13, true))
            {
                strFileName = listItem.getFullFileName();
            }
            else
            {
                strFileName = listItem.name;
            }
            
            FavoriteListManager oFavoriteManager = FavoriteListManager.getInstance(this);
            
            PLFile targetFile = new PLFile(listItem.getAbsolutePath());
            Drawable dr = null;
            // When no cached bitmap exists the placeholder drawable is used instead, and the entry
            // is flagged landscape only when its image is strictly wider than tall; square images
            // count as portrait.
            Bitmap image = ThumbnailManager.getInstance(getApplicationContext()).getThumbnail(this, targetFile);
            boolean isPort = true;
            
            boolean bIsFavorite = oFavoriteManager.isAddedFavorite(listItem.getAbsolutePath());
            
            if(image == null) {                
                dr = getDummyDrawable(i);
                
                if( (dr.getIntrinsicWidth() > dr.getIntrinsicHeight()) == true ) {
                    isPort = false;
                }
            } else if((image.getWidth() > image.getHeight()) == true) {
                isPort = false;
            }
            
            OfficeHomeRecentItem item = new OfficeHomeRecentItem();
            
            item.drawableThumbnail = dr;
            item.bitmapThumbnail = image;
            item.name = strFileName;
            item.isPort = isPort;
            item.isFavorite = bIsFavorite;
            // The type icon always comes from the full name, so it follows the extension even when
            // the label hides it.
            item.typeImage = getDocumentTypeIcon(listItem.getFullFileName());
            
            recentAdapter.addList(item);
	    }   
	    
	    return recentLayout;
	}
	
	/**
	 * Has an empty body; onCreate and onLocaleChanged call it.
	 */
	public void setOnHover() {}
	
	/////////////////////////////////////////////////////////////////
	// Implements, Overrides
	/////////////////////////////////////////////////////////////////		
	public IntentFilter getSdcardIntentFilter()
	{
		// Media mount and unmount broadcasts carry a file: data URI, so the filter only matches
		// once the file scheme is added.
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		iFilter.addAction( Intent.ACTION_MEDIA_MOUNTED );
		iFilter.addDataScheme("file");	
		
		return iFilter;
	}
	
	/**
	 * Every storage action, mounted or unmounted, just closes any open context menu.
	 */
	public void isSdCardAction(String action)
	{
		closeContextMenu();
	}
	
	//////////////////////
	// UI 관련
	//////////////////////
	private void setSampleLists()
	{
		// Builds up to three sample entries (docx, pptx, xlsx), only in editor builds and only
		// while boolean preference 130 is false, then reloads the stored recent list and appends
		// the samples when it is below the cap. Example: 5 stored entries and the flag false give
		// 8 entries, with the samples last.
		ArrayList<FileListItem> oSampleList = new ArrayList<FileListItem>();
		
		RuntimeConfig runConfig = RuntimeConfig.getInstance();
		
		boolean bIsDownloadSuccess = runConfig.getBooleanPreference(this, 130, false);
		
		if( CMModelDefine.B.HAS_EDITOR() )
		{
			// Sample entries never get a path set here; the rest of the class treats an empty path
			// as a sample, so getDummyDrawable, onRecentItemClick, excuteFile and the send
			// listener all rely on it.
			FileListItem item = new FileListItem();
			item.name = getString(R.string.fm_sample_name);
			item.ext = "docx";
			if( bIsDownloadSuccess == false )
				oSampleList.add(item);
			
			item = new FileListItem();
			item.name = getString(R.string.fm_sample_name);
			item.ext = "pptx";
			if( bIsDownloadSuccess == false )
				oSampleList.add(item);
			
			item = new FileListItem();
			item.name = getString(R.string.fm_sample_name);
			item.ext = "xlsx";
			if( bIsDownloadSuccess == false )
				oSampleList.add(item);
		}
		
		if (mRecentFileListItems != null)
            mRecentFileListItems.clear();
		
		mRecentFileListItems = RecentFileManager.getInstance().getRecentFiles(this);
		
		if( mRecentFileListItems.size() < m_nMaxRecentCount)
		{
			if( oSampleList.size() >= 1 )
				mRecentFileListItems.add(oSampleList.get(0));
			if( oSampleList.size() >= 2 )
				mRecentFileListItems.add(oSampleList.get(1));
			if( oSampleList.size() >= 3 )
				mRecentFileListItems.add(oSampleList.get(2));
		} else 
		{
			// At or above the cap, preferences 130, 131 and 132 are set true, and because 130 is
			// read at the start of this method, samples are not built on later calls.
			RuntimeConfig.getInstance().setBooleanPreference(this, 132, true);
			RuntimeConfig.getInstance().setBooleanPreference(this, 131, true);
			RuntimeConfig.getInstance().setBooleanPreference(this, 130, true);
		}
		
		// An empty list shows the no-recent message in place of the pager.
		if(mRecentFileListItems == null || mRecentFileListItems.size() == 0)
		{
			m_tvNoRecent.setVisibility(View.VISIBLE);
			m_vpRecent.setVisibility(View.GONE);
		}
		else
		{
			m_tvNoRecent.setVisibility(View.GONE);
			m_vpRecent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rebuilds the whole recent area: reloads the lists, creates a new adapter (whose constructor
	 * sets the page count), lays out the indicator dots, restores the page and attaches a page
	 * listener.
	 */
	private void setThumbnailPageInfo()
	{
		int screenLayout = Utils.getScreenSize(getApplicationContext());
		
		setSampleLists();
					
		// Only a portrait page above 0 is clamped, and the divisor is items-per-page plus one.
		// Example: 9 per page and 10 entries give 10 / 10 = 1, so page 1 stays; 9 entries give 0
		// and the page falls back to 0.
		if(m_nCurrentThumbnailPage > 0)
		{
			int nTotalSize = 0;
			int nTotalPage = 0;
			
			if(getOrientation() == Configuration.ORIENTATION_PORTRAIT)
			{
				nTotalSize = mRecentFileListItems.size();
				if( Utils.isPhone(getApplicationContext()) || screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE )
					nTotalPage = ( nTotalSize / (THUMBNAIL_COUNT_PORTRAIT_PHONE+1) );
				else
					nTotalPage = ( nTotalSize / (THUMBNAIL_COUNT_PORTRAIT_TABLET+1));
				
				if( nTotalPage < m_nCurrentThumbnailPage )
					m_nCurrentThumbnailPage = nTotalPage;
			}
		}

		// A new adapter is needed because its constructor reads the counts and list size only
		// once.
		m_oRecentAdapter = new RecentPagerAdapter();
		m_vpRecent.setAdapter(m_oRecentAdapter);
		
		setNavigatorLayout();
		setNavigator(m_nCurrentThumbnailPage);
		
		// The page is restored after the adapter and the dots are in place, so setCurrentItem has
		// pages to move to.
		m_vpRecent.setCurrentItem(m_nCurrentThumbnailPage);
		
		ViewPager.OnPageChangeListener m_oPageChangeListener = new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {}
			
			// During a drag arg0 is the leftmost visible page, so the dot, and with it
			// m_nCurrentThumbnailPage, follows that page.
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {				
				setNavigator(arg0);
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		};
		
		// Each call adds one more listener to the same ViewPager; all of them make the same
		// setNavigator call.
		m_vpRecent.addOnPageChangeListener(m_oPageChangeListener);
	}

	/**
	 * Ignores an index at or beyond the page count; otherwise marks that page's dot as selected,
	 * turns the others off and stores the index as the current page, which
	 * getSelectedThumbnailIndex reads for every tap.
	 */
	public void setNavigator(int aItemIndex)
	{
	    CMLog.d(TAG, "setNavigator() aItemIndex = " + aItemIndex);

		if(aItemIndex >= m_nThumbNailPageNumber)
	    {
	        return;
	    }
	    
	    for(int i = 0; i < m_nThumbNailPageNumber; i++)
	    {
	        ImageView ivNavigator = getImageView(i);
	        
	        if(ivNavigator == null)
	        	continue;
	        
	        if(i == aItemIndex)
	        {
	        	m_nCurrentThumbnailPage = aItemIndex;
	        	ivNavigator.setImageResource(R.drawable.home_indicator_s);
	        }
	        else
	        	ivNavigator.setImageResource(R.drawable.home_indicator_n);
	    }
	}
	
	/**
	 * Shows the first m_nThumbNailPageNumber of the five dots and hides the rest; with zero pages
	 * all are hidden.
	 */
	public void setNavigatorLayout()
	{
		CMLog.d(TAG, "setNavigatorLayout()");
			
		for(int i=0; i<m_nMaxThumbNailPage; i++)
		{
			ImageView ivNavigator = getImageView(i);
			
			if(i < m_nThumbNailPageNumber)
				ivNavigator.setVisibility(View.VISIBLE);
			else
				ivNavigator.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps positions 0 to 4 to the five fixed indicator ids; any other position returns null.
	 */
	public ImageView getImageView(int position)
	{
		int nResourceID = 0;
		
		switch(position)
		{
		case 0 : 
			nResourceID = R.id.navi_01;
			break;
		case 1 :
			nResourceID = R.id.navi_02;
			break;
		case 2 :
			nResourceID = R.id.navi_03;
			break;
		case 3 :
			nResourceID = R.id.navi_04;
			break;
		case 4 :
			nResourceID = R.id.navi_05;
			break;
		default :
			return null;
		}
		
		ImageView imageview = (ImageView)findViewById(nResourceID);
		
		return imageview;
	}
	
    // RecentPagerAdapter
    public class RecentPagerAdapter extends PagerAdapter
    {
        /**
         * Rows and columns are filled in the constructor and handed on to makeRecentPage.
         */
        public int rowNumber = 1, columNumber = 1 ;
        public int screenLayout = 0;
        public int totalThumbNumber = 0;
        
        /**
         * Picks rows and columns with the same device test as makeRecentPage, then writes the page
         * count to the outer field as size divided by rows times columns, rounded up. Example: 20
         * entries, 3 x 3 gives 20 / 9 = 2 with remainder 2, so 3 pages. A null list returns early
         * and leaves the previous count.
         */
        public RecentPagerAdapter()
        {
            screenLayout = Utils.getScreenSize(getApplicationContext());
            
         // 세로 방향
            if(getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                if(Utils.isPhone(getApplicationContext()) || screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE) {		// Phone
                    columNumber = THUMBNAIL_PORT_PHONE_COLUMN_COUNT;
                    rowNumber = THUMBNAIL_PORT_PHONE_ROW_COUNT;
                } else { //Tablet
                    columNumber = THUMBNAIL_PORT_TABLET_COLUMN_COUNT;
                    rowNumber = THUMBNAIL_PORT_TABLET_ROW_COUNT;
                }
            } else { //가로 방향
                if(Utils.isPhone(getApplicationContext()) || screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE) {		// Phone
                    columNumber = THUMBNAIL_LAND_PHONE_COLUMN_COUNT;
                    rowNumber = THUMBNAIL_LAND_PHONE_ROW_COUNT;
                } else { // Tablet
                    columNumber = THUMBNAIL_LAND_TABLET_COLUMN_COUNT;
                    rowNumber = THUMBNAIL_LAND_TABLET_ROW_COUNT;
                }
            }

            if(mRecentFileListItems == null)
                return;
            totalThumbNumber = mRecentFileListItems.size();
            
            
            if(mRecentFileListItems.size() == 0)
            {
                m_nThumbNailPageNumber = 0;
            }
            else
            {
                int tempSize = (rowNumber*columNumber);
                int checkPageNum = ( mRecentFileListItems.size() / tempSize );
                int pagePlusNum = (mRecentFileListItems.size() % tempSize);
                m_nThumbNailPageNumber = checkPageNum;
                if(pagePlusNum != 0)
                    m_nThumbNailPageNumber++;
            }
        }
        
        @Override
        public int getCount() 
        {
            // Reads the outer field, so building a newer adapter also changes what this one
            // reports.
            return m_nThumbNailPageNumber;
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) 
        {
            // The page view itself is the key object that instantiateItem returns.
            return arg0 == ((View)arg1);
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) 
        {
            // Every call builds a fresh page and reloads its thumbnails; nothing is cached, so
            // paging back rebuilds the page.
            View view = makeRecentPage(position, totalThumbNumber , rowNumber, columNumber);
        
            ((ViewPager)container).addView(view, 0);

            return view;
        }

        /**
         * Removes the same view that instantiateItem added, which frees the page when the pager
         * drops it.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) 
        {
            ((ViewPager)container).removeView((View)object);
        }
    }
	
	/**
	 * getRealMetrics gives the full display size, system bars included, and needs API 17, hence
	 * the NewApi suppression.
	 */
	@SuppressLint("NewApi")
	private void setFlexibleLayout()
	{
		DisplayMetrics displaymetrics = new DisplayMetrics();
	    
	    getWindowManager().getDefaultDisplay().getRealMetrics(displaymetrics);

	    int screenLayout = Utils.getScreenSize(getApplicationContext());
	    
	    LinearLayout.LayoutParams titleBarParam = (LinearLayout.LayoutParams)mLlTitle.getLayoutParams();
	    
        LinearLayout.LayoutParams recentParam = (LinearLayout.LayoutParams)m_layoutRecent.getLayoutParams();
	    
	    int deviceWidth = displaymetrics.widthPixels;
	    int deviceHeight = displaymetrics.heightPixels;
	    
	    if(getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
		    // In portrait the room for the grid is the display height less the title height and a
		    // 100 dp allowance; when the rows of thumbnails would take that much or more, one row
		    // is dropped and the recent area gets a fixed height of 290 dp (phone) or 730 dp
		    // (tablet).
		    int oneThumbNailHeight = getResources().getDimensionPixelSize(R.dimen.home_thumbnail_layout);
		    
		    int moreHeight = (int)Utils.dipToPixel(getApplicationContext(), 100);
		    
		    int gridSpareHeight = (deviceHeight - titleBarParam.height - moreHeight);

            if(Utils.isPhone(getApplicationContext()) || screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE) {
		        // Example: thumbnails 300 px high and 3 rows need 900 px; a 1280 px display with a
		        // 96 px title and a 200 px allowance leaves 984 px, so 3 rows stay.
		        if((oneThumbNailHeight*THUMBNAIL_PORT_PHONE_ROW_COUNT) >= gridSpareHeight) {
		            RESIZE_RECENT_HEIGHT = RESIZE_PHONE_HEIGHT;
		            THUMBNAIL_PORT_PHONE_ROW_COUNT = 2;
		            THUMBNAIL_COUNT_PORTRAIT_PHONE = THUMBNAIL_PORT_PHONE_COLUMN_COUNT * THUMBNAIL_PORT_PHONE_ROW_COUNT;
		        }
		    } else {
		        if((oneThumbNailHeight*THUMBNAIL_PORT_TABLET_ROW_COUNT) >= gridSpareHeight) {
		            RESIZE_RECENT_HEIGHT = RESIZE_TABLET_HEIGHT;
		            THUMBNAIL_PORT_TABLET_ROW_COUNT = 3;                                           
		            THUMBNAIL_COUNT_PORTRAIT_TABLET = THUMBNAIL_PORT_TABLET_COLUMN_COUNT * THUMBNAIL_PORT_TABLET_ROW_COUNT;
		        }
		    }
		    
		    if(RESIZE_RECENT_HEIGHT == RESIZE_PHONE_HEIGHT) {
		        recentParam.height = (int)Utils.dipToPx(this, 290);
                m_layoutRecent.setLayoutParams(recentParam);
            } else if(RESIZE_RECENT_HEIGHT == RESIZE_TABLET_HEIGHT) {
                recentParam.height = (int)Utils.dipToPx(this, 730);
                m_layoutRecent.setLayoutParams(recentParam);
            }
		} else {
		    // In landscape a column is dropped when the columns would take the whole display
		    // width. Example: 150 px columns x 5 = 750 px on a 720 px wide display gives 4
		    // columns, so 4 items per page.
		    int oneThumbNailWidth = getResources().getDimensionPixelSize(R.dimen.home_thumbnail_land_columWidth);
		    
            if(Utils.isPhone(getApplicationContext()) || screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                // The counts only ever go down and live on the instance, so later calls from
                // setLayout never bring back the starting values.
                if((oneThumbNailWidth*THUMBNAIL_LAND_PHONE_COLUMN_COUNT) >= deviceWidth) {
                    THUMBNAIL_LAND_PHONE_COLUMN_COUNT = 4;
                    THUMBNAIL_COUNT_LANDSCAPE_PHONE = (THUMBNAIL_LAND_PHONE_COLUMN_COUNT*THUMBNAIL_LAND_PHONE_ROW_COUNT);
                }
            } else {
                if((oneThumbNailWidth*THUMBNAIL_LAND_TABLET_COLUMN_COUNT) >= deviceWidth) {
                    THUMBNAIL_LAND_TABLET_COLUMN_COUNT = 5;
                    THUMBNAIL_COUNT_LANDSCAPE_TABLET = (THUMBNAIL_LAND_TABLET_COLUMN_COUNT*THUMBNAIL_LAND_TABLET_ROW_COUNT);
                }
            }
		}
	}
	
	public void onSetting()
	{
		// The settings activity is looked up by name and started with key_interanl_mode true under
		// request 4117.
		Class<?> oAppClass = PhExternalClassUtil.getActivityClass("com.privenex.filemanager.setting.SettingActivity");
		Intent intent = new Intent(this, oAppClass);
		intent.putExtra("key_interanl_mode", true);
		startActivityForResult(intent, 4117);
	}	
	
	public Intent getOfficeHomeSwitchIntent()
	{
		// Every home shortcut starts from this plain intent; the caller adds key_list_type and any
		// other extras.
		Intent oIntent = new Intent(this, OfficeHomeSwitch.class);
		return oIntent;
	}

	private void setActionBarList(int nType)
	{
		// Replaces the shared item list read by the popup adapter, by fitToTheItemWidth and by the
		// item click listener, so it must stay unchanged while a popup is open. Type 99 gives the
		// single Settings item; type 0 gives the new-document items; any other type gives an empty
		// list.
		m_oActionList = new ArrayList<FileActionBarItem>();
		switch(nType)
		{
		case 99:
			m_oActionList.add(new FileActionBarItem(8, 0, getString(R.string.cm_btn_setting)));
			break;
		case 0:
			m_oActionList.add(new FileActionBarItem(21, R.drawable.ico_file_docx, getString(R.string.po_menu_item_new_doc)));
			m_oActionList.add(new FileActionBarItem(23, R.drawable.ico_file_xlsx, getString(R.string.po_menu_item_new_xls)));
			m_oActionList.add(new FileActionBarItem(25, R.drawable.ico_file_pptx, getString(R.string.po_menu_item_new_ppt)));
			// The hwp item (id 29) is added only when HWP_SUPPORT_MODE returns 2.
			if(CMModelDefine.B.HWP_SUPPORT_MODE() == 2)
				m_oActionList.add(new FileActionBarItem(29, R.drawable.ico_file_hwp, getString(R.string.po_menu_item_new_hwp)));
			m_oActionList.add(new FileActionBarItem(26, R.drawable.ico_file_txt, getString(R.string.po_menu_item_new_txt)));
			break;
		}
	}

	public FileActionBarAdapter getFileActionBarAdapter()
	{
		// The adapter wraps the list as it stands when this is called.
		FileActionBarAdapter oAdapter = new FileActionBarAdapter(this, m_oActionList);
		return oAdapter;
	}

	/**
	 * Builds the more-menu popup below the more button. Its height is taken as the ListView's
	 * measured height under an unspecified spec (one row) times the item count, less one divider,
	 * plus the background's top and bottom padding, and is then cut to the space left below the
	 * button.
	 */
	private void showActionBarMorePopup()
	{
		LayoutInflater oInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		setActionBarList(99);
		FileActionBarAdapter oAdapter = getFileActionBarAdapter();
		
		View vPopup = oInflater.inflate(R.layout.fm_actionbar_popup, null);
		ListView lvPopup = (ListView)vPopup.findViewById(R.id.fm_more_list);
		lvPopup.setAdapter(oAdapter);
		lvPopup.setOnItemClickListener(m_oItemClickListener);
		
		int nOffsetX = m_nMoreOffsetX;
			
		int nWidth = (int)Utils.dipToPixel(this, MORE_POPUP_WIDTH);
		int nHeight = (int)0;
		// With the divider set to null the ListView reports a divider height of 0, so the divider
		// terms in the height sum drop out. Example: 48 px row, one item, padding 10 + 14 gives 72
		// px.
		lvPopup.setDivider(null);
		lvPopup.setFooterDividersEnabled(false);
		
		Drawable background = getResources().getDrawable(R.drawable.popover_bg);
		Rect rect = new Rect();
		background.getPadding(rect);
		int nPopupBgHeight = rect.top + rect.bottom;

		lvPopup.measure(0, 0);
		if(m_oActionList.size() != 0)
		{
			int ItemBgHeight = lvPopup.getMeasuredHeight() + lvPopup.getDividerHeight();
			nHeight = (ItemBgHeight * m_oActionList.size()) - lvPopup.getDividerHeight() + nPopupBgHeight;
		}
		
		Rect MoreRect = new Rect();
		m_ibMenuMore.getGlobalVisibleRect(MoreRect);
		int DropDownMoreY = MoreRect.bottom;
		View PopupView = getWindow().getDecorView();

		if( PopupView.getBottom() - DropDownMoreY <= nHeight )
		{
			nHeight = PopupView.getBottom() - DropDownMoreY;
		}
		
		// The fitted width can be larger than 144 dp; the offset grows by the same amount, and
		// because it is applied as a negative x the popup grows toward the left.
		int [] retInt = fitToTheItemWidth(nWidth, nOffsetX);
		
		m_oMenuPopup = new PopupWindow(vPopup,retInt[0], nHeight);
		m_oMenuPopup.setBackgroundDrawable(background);
		m_oMenuPopup.setFocusable(true);
		m_oMenuPopup.setTouchable(true);
		m_oMenuPopup.setOutsideTouchable(true);
		m_oMenuPopup.setClippingEnabled(false);
		m_oMenuPopup.setAnimationStyle(R.style.CustomPopupAnimation);

		// The key listener is added only when the menu key opened the popup: a menu-key release
		// then closes it and leaves m_bMenuKeyDown true, so the next release seen by onKeyUp only
		// resets the flag instead of reopening.
		if(m_bMenuKeyDown == true )
		{
			m_oMenuPopup.getContentView().setFocusableInTouchMode(true);
			m_oMenuPopup.getContentView().setOnKeyListener(new View.OnKeyListener()
			{
				@Override
				public boolean onKey (View v, int keyCode, KeyEvent event) 
				{
					if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU )
					{
						dismissPopupWindow();
						m_bMenuKeyDown = true;
					}
					return true;
				}//onKey() end
			});
		}

		m_oMenuPopup.setOnDismissListener(m_oDismissListener);
		
		m_oMenuPopup.showAsDropDown(m_ibMenuMore, retInt[1] * (-1), 0);
		m_oMenuPopup.update();
		
		// The button stays selected until the shared dismiss listener clears it.
		m_ibMenuMore.setSelected(true);
	}

	/**
	 * Builds the new-document popup from the same height formula, cut to the root view's height
	 * less the button height, and places it at the right edge of the screen just below the button.
	 * Example: a 1080 px wide screen and a 507 px popup give x = 573.
	 */
	private void showActionBarNewFormPopup()
	{
		LayoutInflater oInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		setActionBarList(0);
		FileActionBarAdapter oAdapter = getFileActionBarAdapter();
		
		View vPopup = oInflater.inflate(R.layout.fm_actionbar_popup, null);
		ListView lvPopup = (ListView)vPopup.findViewById(R.id.fm_more_list);
		lvPopup.setAdapter(oAdapter);
		lvPopup.setOnItemClickListener(m_oItemClickListener);
		
		int nOffsetX = m_nOffsetX;
			
		int nWidth = (int)Utils.dipToPixel(this, NEW_FORM_POPUP_WIDTH);
		int nHeight = (int)0;
		lvPopup.setDivider(null);
		
		Drawable background = getResources().getDrawable(R.drawable.popover_bg);
		Rect rect = new Rect();
		background.getPadding(rect);
		int nPopupBgHeight = rect.top + rect.bottom;

		lvPopup.measure(0,0);
		if(m_oActionList.size() != 0)
		{
			int ItemBgHeight = lvPopup.getMeasuredHeight() + lvPopup.getDividerHeight();
			nHeight = (ItemBgHeight * m_oActionList.size()) - lvPopup.getDividerHeight() + nPopupBgHeight;
		}

		int iAGrav[] = { 0, 0 };
		int[] retInt = fitToTheItemWidth(nWidth, nOffsetX);
		
		m_ibNewForm.getLocationInWindow(iAGrav);
		
		int ButtonHeight = 0;
		Rect NewFormRect = new Rect();
		m_ibNewForm.getGlobalVisibleRect(NewFormRect);
		ButtonHeight = NewFormRect.bottom - NewFormRect.top;
		mLlRoot.getGlobalVisibleRect(NewFormRect);
		// Room below the button is the root view's visible height less the button's own height.
		int DropDownNewFormY = ((NewFormRect.bottom - NewFormRect.top) - ButtonHeight);
		
		if( nHeight > DropDownNewFormY )
		{
			nHeight = DropDownNewFormY;
		}

		// x is the screen width less the fitted popup width, so the popup's right edge meets the
		// screen edge.
		int xx = Utils.getScreenWidthPixels(this) - retInt[0];
		m_oMenuPopup = new PopupWindow(vPopup, retInt[0], nHeight);
		m_oMenuPopup.setBackgroundDrawable(background);
		m_oMenuPopup.setFocusable(true);
		m_oMenuPopup.setTouchable(true);
		m_oMenuPopup.setOutsideTouchable(true);
		m_oMenuPopup.setClippingEnabled(false);
		
		m_oMenuPopup.setOnDismissListener(m_oDismissListener);
		m_oMenuPopup.setAnimationStyle(R.style.CustomPopupAnimation);
		
		m_oMenuPopup.showAtLocation(m_ibNewForm, Gravity.NO_GRAVITY, xx, iAGrav[1] + ButtonHeight);
		m_oMenuPopup.update();
		
		m_ibNewForm.setSelected(true);
	}   

	/**
	 * Returns {width, offset}: the widest item label is measured with a 17.33 sp TextView paint,
	 * plus one pixel per character and two 4 dp margins; items with ids 20 to 26 also get 1 dp
	 * plus a 42.67 dp icon allowance, so the hwp item (29) is measured without it.
	 */
	public int[] fitToTheItemWidth(int dropDownWidth, int offsetX)
	{
		int m_nTextWidht = 0;
		
		TextView MyText = new TextView(this);
		MyText.setWidth(dropDownWidth);
		MyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.33f);

		int careTextWidth = Utils.dipToPixel(this, 1);
		int careTextMargin = Utils.dipToPixel(this, 4);
		int careImageWidth = Utils.dipToPixel(this, 42.67f);
		
		int size = m_oActionList.size();
		for(int i=0; i<size; i++)
		{
			FileActionBarItem item = m_oActionList.get(i);
			// The allowance starts at 0 for each item, so only items in the 20 to 26 range are
			// widened.
			int cal = 0;
			// 새 문서 메뉴는 아이콘 폭을 더한다
			if(item.m_nMenuId >= 20 && item.m_nMenuId <= 26)
				cal = careTextWidth + careImageWidth + cal;
			
			int nCalWidth = (int)MyText.getPaint().measureText(item.m_strText) + item.m_strText.length() + (careTextMargin * 2);
			if(m_nTextWidht < nCalWidth + cal)
				m_nTextWidht = nCalWidth + cal;
		}
		
		int[] retInt = new int[2];
		
		// When the text needs more than the given width, the popup takes the text width and the
		// offset grows by the difference so the right edge stays put. Example: 432 px asked, 480
		// px needed gives width 480 and an offset 48 px larger.
		if(dropDownWidth < m_nTextWidht)
		{
			int difference = m_nTextWidht - dropDownWidth;
			offsetX = offsetX + difference;
			dropDownWidth = m_nTextWidht;
		}
		
		retInt[0] = dropDownWidth;
		retInt[1] = offsetX;
		
		return retInt;
	}

	private void dismissPopupWindow()
	{
		// Calling this with no popup open does nothing; dismiss also runs the dismiss listener,
		// which clears the same field.
		if(m_oMenuPopup != null)
		{				
			m_oMenuPopup.dismiss();
			m_oMenuPopup = null;
		}
	}
	
	/**
	 * Shared by all three popups; it clears the selected state of both title buttons whichever
	 * popup was shown, the thumbnail context popup included.
	 */
	private PopupWindow.OnDismissListener m_oDismissListener = new PopupWindow.OnDismissListener() {
		
		@Override
		public void onDismiss() 
		{
			m_oMenuPopup = null;
			
			m_ibNewForm.setSelected(false);
			m_ibMenuMore.setSelected(false);
		}
	};
	
	/**
	 * Dismisses the popup first, then resolves the folder for new documents: string preference 15
	 * when it names an existing path, otherwise the browser root.
	 */
	private AdapterView.OnItemClickListener m_oItemClickListener = new AdapterView.OnItemClickListener() {
		
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			dismissPopupWindow();
			
			FileActionBarItem oItem = m_oActionList.get(position);
			int nContentType = 0;
			
			RuntimeConfig runConfig = RuntimeConfig.getInstance();
			String strPath = runConfig.getStringPreference(OfficeHomeActivity.this, 15, null);
			if(strPath == null || FileUtils.isExist(strPath) == false)
				strPath = CMDefine.OfficeDefaultPath.getBrowserRootPath();
			
			switch(oItem.m_nMenuId)
			{
			// The Settings item starts the settings activity and returns before any new-document
			// handling.
			case 8:
				onSetting();	
				return;
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
	        case 26:
			case 29:
			{
				// Each new-document menu id maps to a content type (21 to 4, 23 to 6, 25 to 5, 26
				// to 8, 29 to 9, plus 20, 22 and 24), which goes to OfficeHomeSwitch with list
				// type 6 and the resolved folder as key_current_file.
				switch(oItem.m_nMenuId)
				{
				case 20:
					nContentType = 1;
					break;
					
				case 21:
					nContentType = 4;
					break;
					
				case 22:
					nContentType = 3;
					break;
					
				case 23:
					nContentType = 6;
					break;
					
				case 24:
					nContentType = 2;
					break;
					
				case 25:
					nContentType = 5;
					break;
					
				case 26:
					nContentType = 8;
					break;
					
				case 29:
					nContentType = 9;
					break;
				default:
					nContentType = 1;
				}
				
				Intent intent = getOfficeHomeSwitchIntent();
				intent.putExtra("key_list_type", 6);
	            intent.putExtra("key_content_type", nContentType);
	            intent.putExtra("key_current_file", strPath);
	            startActivityForResult(intent, 4156);
				return;
			}
			}
		}
	};

	//////////////////////////////////////////////////////////////////////////////////////
	// Grid View Long Press Item Context Popup
	//////////////////////////////////////////////////////////////////////////////////////
	public boolean onRecentItemClick(View v, int position)
	{	
		// Converts the page-relative position to a list index and stores the raw position for the
		// send and delete listeners; samples (empty path) get no popup, and true is returned
		// either way so the long press is consumed.
		int selectedPosition = getSelectedThumbnailIndex(position);
		
		m_nSelectedThumbnail = position;
		
		String strDummy_Item_Path = "";
		strDummy_Item_Path = mRecentFileListItems.get(selectedPosition).path;
		
		if(!strDummy_Item_Path.equals(""))
			showContextPopup(v);
		
		return true;
	}

	/**
	 * Returns current page times items-per-page plus the position, using the same device and
	 * orientation tests as the pager. Example: landscape tablet, 12 per page, page 1, position 3
	 * gives index 15.
	 */
	public int getSelectedThumbnailIndex(int position)
	{
		int ret = 0;
		int screenLayout = Utils.getScreenSize(getApplicationContext());
		int currentPage = m_nCurrentThumbnailPage;
		
		if(getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			if(Utils.isPhone(getApplicationContext()) || screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE)
				ret = (currentPage * THUMBNAIL_COUNT_PORTRAIT_PHONE) + position;
			else
				ret = (currentPage * THUMBNAIL_COUNT_PORTRAIT_TABLET) + position; 
		} else {
			if(Utils.isPhone(getApplicationContext()) || screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE)
				ret = (currentPage * THUMBNAIL_COUNT_LANDSCAPE_PHONE) + position;
			else
				ret = (currentPage * THUMBNAIL_COUNT_LANDSCAPE_TABLET) + position;
		}
		
		return ret;
	}

	/**
	 * Shows a small send and delete popup over a pressed thumbnail; the send button is hidden for
	 * one B2BConfig company value and the delete button when the recent database is off, and with
	 * both hidden no popup appears.
	 */
	public void showContextPopup(View pointerView)
	{
		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
		View thumbnailLongContextLayout = layoutInflater.inflate(R.layout.fm_home_thumbnail_context, null);
		
		ImageButton sendButton = (ImageButton)thumbnailLongContextLayout.findViewById(R.id.home_context_send);
		sendButton.setOnClickListener(m_oThumbnailSendListener);
        if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER) { //KB_non_edit
            sendButton.setVisibility(View.GONE);
        }
		
		ImageButton DeleteThumbnailButton = (ImageButton)thumbnailLongContextLayout.findViewById(R.id.home_context_delete);
		DeleteThumbnailButton.setOnClickListener(m_oThumbnailDeleteListener);
		
		if( B2BConfig.USE_RecentFileDB() == false )
		    DeleteThumbnailButton.setVisibility(View.GONE);
		
	    if(sendButton.getVisibility() == View.GONE && DeleteThumbnailButton.getVisibility() == View.GONE)
            return;
	    
	    FileListItem item = mRecentFileListItems.get(getSelectedThumbnailIndex(m_nSelectedThumbnail));
	    
	    
		Rect GridItemRect = new Rect();
		pointerView.getGlobalVisibleRect(GridItemRect);
		
		int thumbnailWidth = 0;
		int thumbnailHeight = 0;
		
		if(getOrientation() == Configuration.ORIENTATION_PORTRAIT)
		{
			// Unlike the grid code, this choice checks only isPhone, so large-screen devices use
			// the tablet sizes here.
			if(Utils.isPhone(getApplicationContext()))
			{
				thumbnailWidth = (int)Utils.dipToPixel(this, THUMBNAIL_PHONE_IMAGE_WIDTH_PORT);
				thumbnailHeight = (int)Utils.dipToPixel(this, THUMBNAIL_PHONE_IMAGE_HEIGHT_PORT);
			}
			else
			{
				thumbnailWidth = (int)Utils.dipToPixel(this, THUMBNAIL_TABLET_IMAGE_WIDTH_PORT);
				thumbnailHeight = (int)Utils.dipToPixel(this, THUMBNAIL_TABLET_IMAGE_HEIGHT_PORT);
			}
		}
		else
		{
			if(Utils.isPhone(getApplicationContext()))
			{
				thumbnailWidth = (int)Utils.dipToPixel(this, THUMBNAIL_PHONE_IMAGE_WIDTH_LAND);
				thumbnailHeight = (int)Utils.dipToPixel(this, THUMBNAIL_PHONE_IMAGE_HEIGHT_LAND);
			}
			else
			{
				thumbnailWidth = (int)Utils.dipToPixel(this, THUMBNAIL_TABLET_IMAGE_WIDTH_LAND);
				thumbnailHeight = (int)Utils.dipToPixel(this, THUMBNAIL_TABLET_IMAGE_HEIGHT_LAND);
			}
		}
		
		int nPopupWidth = Utils.dipToPixel(this, 82.00f);
		int nPopupHeight = Utils.dipToPixel(this, 37.67f);
		
		
		m_oMenuPopup = new PopupWindow(thumbnailLongContextLayout, nPopupWidth, nPopupHeight);
		m_oMenuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		m_oMenuPopup.setOutsideTouchable(true);					
		m_oMenuPopup.setFocusable(true);
		m_oMenuPopup.setTouchable(true);
		
		
		m_oMenuPopup.setClippingEnabled(false);
		
		m_oMenuPopup.setOnDismissListener(m_oDismissListener);
		
		// The popup is centred on the thumbnail's centre, found from the item's top-left corner
		// plus half the thumbnail size. Example at density 2: item at (40, 300) with a 200 x 201
		// px thumbnail gives centre (140, 400), and a 164 x 75 px popup is placed at about (58,
		// 363).
		int nCenterX = GridItemRect.left+(thumbnailWidth/2);
		int nCenterY = GridItemRect.top+(thumbnailHeight/2);
		
		
		m_oMenuPopup.showAtLocation(pointerView, Gravity.NO_GRAVITY, nCenterX-(m_oMenuPopup.getWidth()/2), nCenterY-(m_oMenuPopup.getHeight()/2));		
	}
	
	/**
	 * The first tap opens the file and sets mIsOperating; every tap, ignored ones too, posts its
	 * own reset 500 ms later, so taps within 500 ms of an accepted tap are dropped.
	 */
	private AdapterView.OnItemClickListener m_oRecentClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
		{
			if(!mIsOperating)
			{
				mIsOperating = true;
				int position = getSelectedThumbnailIndex(arg2);
				excuteFile(position);
			}
			
		    Handler delayHandler = new Handler();
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                	mIsOperating = false;
                }
            }, 500);
		}
	};
	
	/**
	 * Long press goes to onRecentItemClick, which always returns true, so no ordinary click
	 * follows.
	 */
	private AdapterView.OnItemLongClickListener mRecentLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            
        	return onRecentItemClick(arg1, position);
        }
    };
	
	/**
	 * Removes the entry from the recent database and the thumbnail cache, then rebuilds the pages
	 * with the current page kept (clamped only in portrait) before closing the popup.
	 */
	private View.OnClickListener m_oThumbnailDeleteListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int position = getSelectedThumbnailIndex(m_nSelectedThumbnail);
			String strDeleteFilePath = mRecentFileListItems.get(position).getAbsolutePath();
			
			RecentFileManager.getInstance().deleteFile(getApplicationContext(), strDeleteFilePath);
			ThumbnailManager.getInstance(getApplicationContext()).deleteFile(strDeleteFilePath);
			
			setThumbnailPageInfo();
			dismissPopupWindow();
		}
	};
	
    /**
     * Sends the selected entry: a sample is first copied from assets to a temp file, then the file
     * is handed to B2BConfig's own send path in one app mode, or shared with ACTION_SEND_MULTIPLE
     * otherwise.
     */
    private View.OnClickListener m_oThumbnailSendListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v)
		{
			if( B2BConfig.isBlackBerryApp() && B2BConfig.getServiceListCount(getApplicationContext()) < 1 )
			{
			    onToastMessage(getString(R.string.str_no_supported_gd_app));
			    return;
			}
		    
			int position = getSelectedThumbnailIndex(m_nSelectedThumbnail);
			
			FileListItem item = mRecentFileListItems.get(position);
			
			Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			List<String> uris = new ArrayList<String>();
			
			if(item.path.equals(""))
			{
				AssetManager am = getResources().getAssets();
                InputStream is;
    			try {
    			    // The asset name follows the default locale: a locale string starting with
    			    // "ko" uses the full name as it is, one starting with "zh" inserts "_chn"
    			    // before the extension and all others insert "_eng". Example: "Guide.pptx"
    			    // opens "sample/Guide_eng.pptx".
    			    if (Locale.getDefault().toString().startsWith(Locale.KOREAN.toString()))
    			        is = am.open("sample/" + item.getFullFileName());
                    else if(Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                        String str = item.getFullFileName();
                        int index = str.lastIndexOf(".");
                        String chineseFileName = str.substring(0, index) + "_chn" + str.substring(index);
                        is = am.open("sample/" + chineseFileName);
                    } else  {
                        String str = item.getFullFileName();
                        int index = str.lastIndexOf(".");
                        String englishFileName = str.substring(0, index) + "_eng" + str.substring(index);
                        is = am.open("sample/" + englishFileName);
                    }
                    
    				File tmpdir = new PLFile(CMDefine.OfficeDefaultPath.getUITempPath());
    			    if (!tmpdir.exists() && !tmpdir.mkdirs())
    			    {
    			        CMLog.e(TAG, "[onClick] " + tmpdir.getAbsolutePath() + " could not create.");
    			    }
    			    
    				// createTempFile adds a unique part to the "sample" prefix, so repeated sends
    				// never overwrite an earlier copy.
    				PLFile tmpfile = new PLFile(File.createTempFile("sample", "." + item.ext, tmpdir).getAbsolutePath());
    				FileOutputStream fos = new PLFileOutputStream(tmpfile);
    				
    				byte buf[] = new byte[1024];
    				int len;
    				// Copies in 1 KB chunks until read returns -1 at end of stream; an IOException
    				// anywhere ends the send with no message.
    				while((len = is.read(buf)) > 0)
    					fos.write(buf, 0, len);
    				
    				is.close();
    				fos.close();
    				uris.add(tmpfile.getAbsolutePath());
    			} catch (IOException e) {
    				return;
    			}
			}
			else
				uris.add(item.getAbsolutePath());
			
			if(B2BConfig.isBlackBerryApp())
			{
			    // This path sends only the first entry, which is the only one this listener ever
			    // adds.
			    String mSendFileFullPath = uris.get(0);
			    B2BConfig.setSendFileInfo(mSendFileFullPath ,B2BConfig.getTransferServiceId());
			    B2BConfig.sendFile(OfficeHomeActivity.this);
			}
			else
			{
    			
    			ArrayList<Uri> fileUris = new ArrayList<Uri>();
    			for (String stringUri : uris)
    			{
    			    PLFile file = new PLFile(stringUri);
    				// The authority must match a FileProvider declared in the manifest, and
    				// getUriForFile throws IllegalArgumentException for a file outside its
    				// configured paths.
    				Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", file);
    				
    				fileUris.add(uri);
    			}
    			
    			intent.setType("message/rfc822");
    			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
	            
	            // A failure to start the chooser or target, such as no app handling the type,
	            // shows the generic error toast instead.
	            try {
	    		    startActivity(intent);
	    		} catch(Exception e) {
	    			onToastMessage(getString(R.string.fm_err_unknown));
                }
			}
		}
	};
	
	/**
	 * Opens a recent entry: a sample is copied from assets to a temp file and opened as a
	 * template, while a real file is opened by path and then recorded again through
	 * RecentFileManager.
	 */
	private void excuteFile(int aIndex)
	{
		if(aIndex < 0 || mRecentFileListItems == null || mRecentFileListItems.get(aIndex) == null)
			return;
		
		FileListItem item = mRecentFileListItems.get(aIndex);

		if (mRecentFileListItems.get(aIndex).path.equals(""))
		{
			AssetManager am = getResources().getAssets();
			InputStream is;
			try
			{
                String strFileNameFormat = null;
                // The asset name comes from a per-type format string filled with "eng" for every
                // locale, unlike the send listener's locale choice.
                if( item.ext.compareToIgnoreCase("docx") == 0 )
                {
                    strFileNameFormat = this.getResources().getString(R.string.fm_sample_doc);
                }
                else if( item.ext.compareToIgnoreCase("pptx") == 0 )
                {
                    strFileNameFormat = this.getResources().getString(R.string.fm_sample_ppt);
                }
                else if( item.ext.compareToIgnoreCase("xlsx") == 0 )
                {
                    strFileNameFormat = this.getResources().getString(R.string.fm_sample_xls);
                }

                is = am.open( String.format(strFileNameFormat, "eng"));
				
                File tmpdir = new PLFile(CMDefine.OfficeDefaultPath.getUITempPath());
                if (!tmpdir.exists() && !tmpdir.mkdirs())
                {
                    CMLog.e(TAG, "[excuteFile] " + tmpdir.getAbsolutePath() + " could not create.");
                }
                
				PLFile tmpfile = new PLFile(File.createTempFile("sample", "." + item.ext, tmpdir).getAbsolutePath());
				FileOutputStream fos = new PLFileOutputStream(tmpfile);
				
				byte buf[] = new byte[1024];
				int len;
				while((len = is.read(buf)) > 0)
					fos.write(buf, 0, len);
				
				is.close();
				fos.close();
				
				String path = tmpfile.getAbsolutePath();

				Class<?> act = PhExternalClassUtil.getActivityClass("com.privenex.branovex6.OfficeLauncherActivity");

                Intent intent = new Intent(this, act);
                ////////////////////////////////////////////////////////////////////////////////////////////////////////////
                int nIntCmd = 0;

                // INTCMD starts as 0 but becomes 3 with key_template_file, because the temp copy's
                // absolute path is never empty; key_new_file proposes the browser root plus the
                // sample's full name as the save location.
                intent.putExtra("INTCMD", nIntCmd);
                intent.putExtra("key_new_file", CMDefine.OfficeDefaultPath.getBrowserRootPath() + item.getFullFileName());
                
            	if (path != null && path.length() != 0)
            	{
            	    nIntCmd = 3;
            	    intent.putExtra("INTCMD", nIntCmd);
            	    intent.putExtra("key_template_file", path);
            	}
                intent.putExtra("key_open_start_time", CMLog.startTimeTrace("OPEN"));

				startActivity(intent);
				return;
			}
			catch (IOException e)
			{
				return;
			}
		}
		
		// Activity 호출
		Class<?> act = PhExternalClassUtil.getActivityClass("com.privenex.branovex6.OfficeLauncherActivity");
        Intent intent = new Intent(this, act);
        intent.putExtra("INTCMD", 0);
		intent.putExtra("key_filename", item.getAbsolutePath());
        intent.putExtra("key_home_recent_file", true);

		startActivity(intent);

		// The recent entry is recorded after the launch intent is sent.
		RecentFileManager.getInstance().InsertFileInfoToDB(this, item.getAbsolutePath());
	}
	
	private Runnable m_runToastMsg = new Runnable()
	{
		@Override
		public void run() {			
			// The toast is created on first use and later only has its text changed, so a newer
			// message replaces the one on screen.
			if (m_oToastMsg == null)
			{
				m_oToastMsg = Toast.makeText(OfficeHomeActivity.this, m_strToastMsg, Toast.LENGTH_SHORT);
			}
			else
			{
				m_oToastMsg.setText(m_strToastMsg);
			}			
			m_oToastMsg.show();
		}
	};
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Ctrl + D-pad up moves focus to the more button; the event still goes on to the base
		// class.
		if(keyCode ==  KeyEvent.KEYCODE_DPAD_UP && (event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON)
        {
            m_ibMenuMore.requestFocus();
        }
		return super.onKeyDown(keyCode, event);
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{		
		// Either Alt key moves focus to the more button; a menu-key release opens the more popup
		// unless one opened from the menu key is flagged, then clears the flag if no popup ended
		// up showing, and returns false without calling the base class.
		if((keyCode == KeyEvent.KEYCODE_ALT_LEFT) || (keyCode == KeyEvent.KEYCODE_ALT_RIGHT))
		{
			m_ibMenuMore.requestFocus();
		}
		else if(keyCode == KeyEvent.KEYCODE_MENU)
		{
			if(m_bMenuKeyDown == false)
			{
				m_bMenuKeyDown = true;
				showActionBarMorePopup();				
			}
			
			if(m_oMenuPopup == null || (m_oMenuPopup != null && m_oMenuPopup.isShowing() == false))
			{
				m_bMenuKeyDown = false;
			}            
            return false;
		}
        return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onLocaleChanged(int localeType) {
		// Only the text labels are refreshed; sample names in the recent grid keep the old
		// language until the next setThumbnailPageInfo.
		super.onLocaleChanged(localeType);
		
		setText();
		setOnHover();
		
		
	}	
}
