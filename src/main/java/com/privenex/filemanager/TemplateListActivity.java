/*
 * Shows the bundled blank and template documents for one content type in a grid and returns the
 * chosen one to the caller. onCreate reads the content type, the current file path and a zero-byte
 * flag from the intent; types 4, 5 and 6 use the docx, pptx and xlsx asset folders, and any other
 * type returns RESULT_OK at once. makeItems fills the adapter through TemplateManager,
 * onOrientationChanged sets the title height and column count, and onListItemClick copies a
 * non-blank asset to a temp file and finishes with its path. An optional timer reports pause and
 * resume of office activities to an SDK callback.
 */
package com.privenex.filemanager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.util.CMLog;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.filemanager.manager.TemplateManager;
import com.privenex.filemanager.template.TemplateListAdapter;
import com.privenex.filemanager.template.TemplateListItem;
import com.privenex.branovex6.R;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLActivity;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class TemplateListActivity extends PLActivity {

	private TemplateListAdapter mTemplateAdapter = null;
	
	private LinearLayout mTitleLayout = null;
	private TextView mTitleTextView = null;
	
	private GridView mTemplateGridView = null;
	
	private int mOrientation;
	private int mLocale = 0;
	private int mContentType;
	
	private String mFilePath = "";
	
	private Handler mHandler = new Handler();

	/**
	 * Created once by checkForeground and cancelled in onDestroy; mBackground holds the last state
	 * reported, so each change is reported once.
	 */
	private TimerTask mForeTimer = null;
	private boolean mBackground = false;
	private boolean mZeroBytePPT;

	/* listener */
	public AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
			// The view's selected state is a guard: a tap on an item already selected is ignored,
			// so one item cannot start the copy twice.
			if (view.isSelected())
				return;
			view.setSelected(true);
			onListItemClick((GridView) parent, view, position, id);
		}
	};

	/**
	 * After 500 ms, then every second, checks whether at least one office activity is open. Going
	 * from none to some posts onOfficeResume to the main thread through mHandler; going from some
	 * to none calls onOfficePause right on the timer thread. Only the first call builds and
	 * schedules the task.
	 */
	private void checkForeground()
	{
		if( mForeTimer == null )
		{
			mForeTimer = new TimerTask() {
				@Override
				public void run() {
					if (ActFragManager.getInstance().getOfficeActivityCount() >= 1)
					{
						if(mBackground)
						{
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									if(InterfaceManager.getInstance().getSdkInterface().mIOfficeResume!=null)
									{
										InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficeResume();
									}
								}
							});
							mBackground = false;
						}
					}
					else
					{
						if(!mBackground)
						{
							if(InterfaceManager.getInstance().getSdkInterface().mIOfficeResume!=null)
							{
								InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficePause();
							}
							mBackground = true;
						}
					}
				}
			};

			// Only the task is kept in a field; cancelling it in onDestroy stops further runs.
			Timer mTimer = new Timer();
			mTimer.schedule(mForeTimer, 500, 1000);
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (CMModelDefine.B.HIDE_INDICATOR_BAR())
			Utils.fullScreenActivity(this);
		
		setContentView(R.layout.fm_template_grid);
		
		if (B2BConfig.USE_OfficeResume())
			checkForeground();
		
		Intent intent = getIntent();
		
		mContentType = intent.getIntExtra("key_content_type", 0);
		mFilePath  = intent.getStringExtra("key_current_file");
		// When set, the first grid item is picked automatically at the end of onCreate.
		mZeroBytePPT = intent.getBooleanExtra( "zero_byte_ppt_document", false);
		mTitleLayout = (LinearLayout) findViewById(R.id.cm_title_bar);
		mTitleTextView = (TextView) findViewById(R.id.cm_title_text);
		mTitleTextView.setText(R.string.fm_title_template);
		
		mTemplateAdapter = new TemplateListAdapter(this, mContentType);
		
		// Each handled type picks its asset root; types 5 and 6 also give the title bar its own
		// background, and slides get a wider column.
		switch (mContentType)
		{
		case 4:
			
			mTemplateGridView = (GridView) findViewById(R.id.fm_template_grid);
			makeItems("docx");
			break;
			
		case 5:
			mTitleLayout.setBackground(getResources().getDrawable(R.drawable.title_bg_pptx));
			mTemplateGridView = (GridView) findViewById(R.id.fm_template_grid);
			mTemplateGridView.setColumnWidth( getResources().getDimensionPixelSize(R.dimen.template_columnWidth_slide) );
			makeItems("pptx");
			break;
			
		case 6:
			mTitleLayout.setBackground(getResources().getDrawable(R.drawable.title_bg_xlsx));
			mTemplateGridView = (GridView) findViewById(R.id.fm_template_grid);
			makeItems("xlsx");
			break;
			
		// Unsupported types skip the picker: the caller gets its folder and type back with no
		// template file, and the rest of onCreate does not run.
		default:
			Intent in = new Intent();
			in.putExtra("key_current_folder", mFilePath);
			in.putExtra("key_content_type", mContentType);
			setResult(RESULT_OK, in);
			
			finish();
			return;	
		}
		
		mLocale = Utils.getCurrentLocaleType(getResources());
		
		// Must come after the grid is looked up, since it sets the column count on both the grid
		// and the adapter.
		onOrientationChanged();
		
		mTemplateGridView.setOnItemClickListener(mItemClickListener);
		mTemplateGridView.setOnKeyListener(mKeyListener);
		mTemplateGridView.setAdapter(mTemplateAdapter);
		
		// With the template feature off, or for a zero-byte presentation, item 0 is chosen without
		// user input; it is the Blank entry whenever TemplateManager accepted it in makeItems.
		if(!B2BConfig.USE_TemplateDocument() || mZeroBytePPT)
			onListItemClick(null, null, 0, 0);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		if (B2BConfig.USE_OfficeResume()) {
			if(mForeTimer!=null) 
				mForeTimer.cancel();
		}
		
		if(mTemplateAdapter != null) 
		{
			mTemplateAdapter.clearList();
			mTemplateAdapter = null;
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// In fragment mode the back key reports RESULT_OK with no data before the normal back
		// handling.
		if(CMModelDefine.B.USE_FRAGMENT())
			setResult(RESULT_OK);
		
		super.onBackPressed();
	}
	
	private String getTemplatePath(int contentType)
	{
		String path = null;
		
		switch (contentType)
		{
		case 4:
			
			path = "docx";
			break;
			
		case 5:
			
			path = "pptx";
			break;

		case 6:
			
			path = "xlsx";
			break;
			
		default:
			break;
		}
		
		path += "/eng";
		
		return path;
	}
	
	/**
	 * The Blank entry is checked at root/Blank, for example docx/Blank; root is then replaced by
	 * the eng subfolder, for example pptx/eng, and each listed name is added only if
	 * TemplateManager accepts root/name.
	 */
	private void makeItems(String root)
	{
		TemplateListItem item = new TemplateListItem();
		item.path = root;
		item.name = "Blank";
	
		if (TemplateManager.getInstance(getApplicationContext()).isTemplate(item.path + "/" + item.name))
			mTemplateAdapter.addList(item);
	
		root = getTemplatePath(mContentType);
		
		for (String file : TemplateManager.getInstance(getApplicationContext()).getTemplateList(root))  {
			
			item = new TemplateListItem();
			item.path = root;
			item.name = file;
		
			if (TemplateManager.getInstance(getApplicationContext()).isTemplate(item.path + "/" + item.name))
				mTemplateAdapter.addList(item);
		}

	}
	
	private void onOrientationChanged()
	{
		mOrientation = getResources().getConfiguration().orientation;

		Utils.setScreenMode(getWindow(), mOrientation);
		
		int titleDip = 0;
		int columns = 0;
		
		// Portrait gives a 48 dip title and 2 columns; any other orientation gives 40 dip and 3
		// columns.
		if (mOrientation == Configuration.ORIENTATION_PORTRAIT)
		{
			titleDip = 48;
			columns = 2;
		}
		else
		{
			titleDip = 40;
			columns = 3;
		}

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTitleLayout.getLayoutParams();
		lp.height = Utils.dipToPixel(this, titleDip);
		mTitleLayout.setLayoutParams(lp);		
		
		mTemplateAdapter.setCount(columns);
		
		mTemplateGridView.setNumColumns(columns);
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
			
        // A locale change reloads the title text and redraws the cells; layout is redone only when
        // the orientation differs from the one last applied.
        int locale = Utils.getLocaleType(newConfig.locale);
        if (mLocale != locale) {
        	
        	mLocale = locale;
        	
			mTitleTextView.setText(R.string.fm_title_template);
			
			mTemplateAdapter.notifyDataSetChanged();			
        }
        
        int orientation = newConfig.orientation;
        if (orientation != mOrientation) {
        	
        	onOrientationChanged();
        }
		
		super.onConfigurationChanged(newConfig);
	}
	
	public void onListItemClick(GridView listView, View v, int position, long id) {
		
		// The automatic pick from onCreate passes null views and position 0; a null item, as with
		// an empty list, ends the call with no result.
		TemplateListItem item = (TemplateListItem) mTemplateAdapter.getItem(position);
		
		if(item == null)	return;
		
		if(isFinishing())	return;
		
		AssetManager am = getResources().getAssets();
		
		try 
		{
			Intent intent = new Intent();
			
			// Blank entries carry no file: only the name goes back, with no key_template_file
			// extra.
			if (item.name.endsWith("Blank") == false)
			{
				InputStream is = am.open(item.path + "/" + item.name);
				
				String outDirPath = FileUtils.makeDirectory(CMDefine.OfficeDefaultPath.getUITempPath());
				PLFile outDir = new PLFile(outDirPath);
								
				// The extension keeps its dot, so Letter.docx gives .docx, and createTempFile
				// makes a unique file named template, some digits and that extension in the UI
				// temp folder.
				int index = item.name.lastIndexOf('.');
				String ext = item.name.substring(index);
				
				PLFile tempFile = new PLFile(File.createTempFile("template", ext, outDir).getAbsolutePath());
				FileOutputStream fos = new PLFileOutputStream(tempFile);
			
				byte[] buf = new byte[1024];
				int len;
				
				// Copies in 1 KB chunks until read returns 0 or -1.
				while (true) {
					if ((len = is.read(buf)) > 0)
						fos.write(buf, 0, len);
					else
						break;
				}
				
				is.close();
				fos.close();
				
				intent.putExtra("key_template_file", tempFile.getAbsolutePath());
			}
			
			intent.putExtra("key_current_folder", mFilePath);
			intent.putExtra("key_content_type", mContentType);
			intent.putExtra("key_content_name", item.name);
			
			setResult(RESULT_OK, intent);
			finish();
			
		} 
		catch (IOException e) {
			
			// On failure the error is logged and the activity stays open with no result set.
			CMLog.trace(e.getStackTrace());		
		}
	}
	
	private View.OnKeyListener mKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {

			// Tab moves the selection forward and Shift+Tab back, kept within the grid: with 5
			// items at position 4, Tab stays at 4, and at position 0 Shift+Tab stays at 0. Other
			// keys and key-up events return false.
			boolean shift = (keyEvent.getMetaState() & KeyEvent.META_SHIFT_ON) != 0;

			if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_TAB: {
					int pos = mTemplateGridView.getSelectedItemPosition();
					int last = mTemplateGridView.getCount();
					if (shift) {
						if (pos != 0)
							pos--;
					} else {
						pos++;
						if (pos == last) {
							pos--;
						}
					}
					mTemplateGridView.setSelection(pos);
					return true;
				}
				}
			}

			return false;
		}
	};
}
